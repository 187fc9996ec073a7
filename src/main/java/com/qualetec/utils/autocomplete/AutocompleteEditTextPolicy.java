package com.qualetec.utils.autocomplete;

/**
 * When typing in the field starts a query. Without a policy, an Autocomplete uses
 * SEARCH_ON_TEXT_CHANGE.
 */
public enum AutocompleteEditTextPolicy {
    /**
     * Each change of the text, while the field has focus, queries with the whole text.
     */
    SEARCH_ON_TEXT_CHANGE,
    /**
     * The query starts only when the keyboard's action key (search, done, enter) is pressed in the
     * field, so a remote search runs once per finished entry instead of once per letter.
     */
    SEARCH_ON_EDITOR_CLICK
}
