package com.qualetec.utils.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/**
 * Autocomplete for an EditText. Text typed in the field goes, when the policy says so, to the
 * presenter's onQuery, and the presenter's results view is shown. The results view is the list the
 * screen holds under the field: it is shown and hidden in place, with the background and
 * elevation given to the builder. A picked item reaches the callback's onPopupItemClicked, and the
 * list closes when the callback returns true.
 *
 * Built with Autocomplete.on(editText).with(...).build(). The item type comes from the presenter,
 * so on() needs no type argument.
 */
public final class Autocomplete<T> {

    private final EditText mSource;
    private final AutocompletePresenter<T> mPresenter;
    private final AutocompleteCallback<T> mCallback;
    private final View mView;
    private boolean mShowing;

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    private Autocomplete(Builder<T> builder) {
        mSource = builder.source;
        mPresenter = builder.presenter;
        mCallback = builder.callback;

        mView = mPresenter.getView();
        if (builder.background != null) {
            ViewCompat.setBackground(mView, builder.background);
        }
        ViewCompat.setElevation(mView, builder.elevation);

        mPresenter.registerClickProvider(new AutocompletePresenter.ClickProvider<T>() {
            @Override
            public void click(T item) {
                if (mCallback == null || mCallback.onPopupItemClicked(mSource.getText(), item)) {
                    dismissPopup();
                }
            }
        });

        switch (builder.policy) {
            case SEARCH_ON_TEXT_CHANGE:
                mSource.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text set by the screen while the field is not in use starts no query.
                        if (mSource.hasFocus()) showPopup(s.toString());
                    }
                });
                break;
            case SEARCH_ON_EDITOR_CLICK:
                mSource.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // A hardware enter key sends both a down and an up event; only one query.
                        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
                        showPopup(mSource.getText().toString());
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Shows the results view, if hidden, and queries the presenter with the given text.
     */
    public void showPopup(CharSequence query) {
        if (!mShowing) {
            mShowing = true;
            mView.setVisibility(View.VISIBLE);
            mPresenter.onViewShown();
            if (mCallback != null) mCallback.onPopupVisibilityChanged(true);
        }
        mPresenter.onQuery(query);
    }

    /**
     * Hides the results view. Also used right after build to start with the list hidden.
     */
    public void dismissPopup() {
        mView.setVisibility(View.GONE);
        mPresenter.onViewHidden();
        if (mShowing) {
            mShowing = false;
            if (mCallback != null) mCallback.onPopupVisibilityChanged(false);
        }
    }

    /**
     * Collects the parts of an Autocomplete. Giving the presenter fixes the item type.
     */
    public static final class Builder<T> {
        private final EditText source;
        private AutocompletePresenter<T> presenter;
        private AutocompleteCallback<T> callback;
        private AutocompleteEditTextPolicy policy = AutocompleteEditTextPolicy.SEARCH_ON_TEXT_CHANGE;
        private Drawable background;
        private float elevation;

        private Builder(EditText source) {
            this.source = source;
        }

        /**
         * Elevation of the results view, in pixels.
         */
        public Builder<T> with(float elevation) {
            this.elevation = elevation;
            return this;
        }

        /**
         * Background of the results view.
         */
        public Builder<T> with(Drawable background) {
            this.background = background;
            return this;
        }

        /**
         * Sets the presenter; the builder takes the presenter's item type from here on.
         */
        @SuppressWarnings("unchecked")
        public <S> Builder<S> with(AutocompletePresenter<S> presenter) {
            Builder<S> builder = (Builder<S>) (Builder<?>) this;
            builder.presenter = presenter;
            return builder;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T> with(AutocompleteEditTextPolicy policy) {
            this.policy = policy;
            return this;
        }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }
}
