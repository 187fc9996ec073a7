package com.qualetec.utils.autocomplete;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Presenter whose results view is a RecyclerView the screen already holds. The adapter comes
 * from instantiateAdapter, made once when the Autocomplete first asks for the view.
 */
public abstract class RecyclerViewPresenter<T> extends AutocompletePresenter<T> {

    private final RecyclerView mRecycler;
    private RecyclerView.Adapter mAdapter;

    public RecyclerViewPresenter(Context context, RecyclerView recyclerView) {
        super(context);
        mRecycler = recyclerView;
    }

    @Override
    protected final View getView() {
        if (mAdapter == null) {
            mAdapter = instantiateAdapter();
            mRecycler.setAdapter(mAdapter);
        }
        return mRecycler;
    }

    protected abstract RecyclerView.Adapter instantiateAdapter();
}
