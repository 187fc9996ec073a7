package com.qualetec.utils.autocomplete;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies an Autocomplete's list: the view that shows results, the query that fills it, and the
 * clicks on its items, which subclasses report through dispatchClick.
 */
public abstract class AutocompletePresenter<T> {

    private final Context mContext;
    private ClickProvider<T> mClickProvider;

    public AutocompletePresenter(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    /**
     * The view with the results. The Autocomplete shows and hides it.
     */
    protected abstract View getView();

    /**
     * Size wanted for the results. By default as wide as possible and as tall as the content.
     */
    protected PopupDimensions getPopupDimensions() {
        return new PopupDimensions();
    }

    /**
     * Called when the results view has just been shown, before the first query.
     */
    protected void onViewShown() {
    }

    /**
     * Fills the results view for the given text.
     */
    protected abstract void onQuery(CharSequence query);

    /**
     * Called when the results view has just been hidden.
     */
    protected void onViewHidden() {
    }

    /**
     * Reports that the given item was picked. The Autocomplete hands it to its callback.
     */
    protected final void dispatchClick(T item) {
        if (mClickProvider != null) mClickProvider.click(item);
    }

    void registerClickProvider(ClickProvider<T> provider) {
        mClickProvider = provider;
    }

    interface ClickProvider<T> {
        void click(T item);
    }

    /**
     * Width and height in pixels, or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT.
     */
    public static class PopupDimensions {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
