/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the list view that
 * the app fills with item objects (resolvers). */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows are resolvers: addView(item) finds the generated binder class named
 * item's class name + "$ViewBinder", which inflates its layout and fills the item's views.
 */
public class PlaceHolderView extends RecyclerView {

    private ViewAdapter mViewAdapter;
    private boolean mSettingLayoutManager;

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewAdapter = new ViewAdapter();
        setAdapter(mViewAdapter);
    }

    public Builder getBuilder() {
        return new Builder();
    }

    public void addView(Object resolver) {
        mViewAdapter.add(insertPosition(), createBinder(resolver, "$ViewBinder"));
    }

    /**
     * Removes the row of this resolver, if it has one.
     */
    public void removeView(Object resolver) {
        int position = mViewAdapter.indexOfResolver(resolver);
        if (position >= 0) {
            mViewAdapter.remove(position);
        }
    }

    /**
     * Removes every row. RecyclerView.setLayoutManager also calls this, to drop its own child
     * views; that call leaves the rows alone.
     */
    @Override
    public void removeAllViews() {
        if (mSettingLayoutManager) {
            super.removeAllViews();
        } else {
            mViewAdapter.removeAll();
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        mSettingLayoutManager = true;
        super.setLayoutManager(layout);
        mSettingLayoutManager = false;
    }

    ViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Where addView puts a new row: at the end.
     */
    int insertPosition() {
        return mViewAdapter.getItemCount();
    }

    /**
     * Builds the binder class named resolver's class name + suffix through its constructor that
     * takes the resolver.
     */
    static ViewBinder<?, ?> createBinder(Object resolver, String suffix) {
        Class<?> resolverClass = resolver.getClass();
        try {
            Class<?> binderClass = Class.forName(resolverClass.getName() + suffix, true,
                    resolverClass.getClassLoader());
            return (ViewBinder<?, ?>) binderClass.getConstructor(resolverClass).newInstance(resolver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binder " + suffix + " for " + resolverClass.getName(), e);
        }
    }

    /**
     * Settings of this view, applied as they are set.
     */
    public class Builder {

        public Builder setLayoutManager(LayoutManager layoutManager) {
            PlaceHolderView.this.setLayoutManager(layoutManager);
            return this;
        }
    }
}
