package com.qualetec.utils.autocomplete;

import android.text.Editable;

/**
 * Hears what happens in an Autocomplete's list: a picked item and the list showing or hiding.
 */
public interface AutocompleteCallback<T> {

    /**
     * An item of the list was tapped. editable is the field's current text. Returning true closes
     * the list.
     */
    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
