/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the binder base
 * class that the app's generated Item*$ViewBinder classes extend. */
package com.mindorks.placeholderview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Binds one resolver (an item object) to a row inflated from the layout given to the constructor.
 * The adapter calls the abstract hooks: views first, then position, clicks and resolveView.
 */
public abstract class ViewBinder<T, V extends View> {

    private final int mLayoutId;
    private final boolean mNullable;
    private T mResolver;
    private Animation mAnimation;

    /**
     * @param nullable true lets unbind release the resolver's views (see isNullable).
     */
    public ViewBinder(T resolver, int layoutId, boolean nullable) {
        mResolver = resolver;
        mLayoutId = layoutId;
        mNullable = nullable;
    }

    protected T getResolver() {
        return mResolver;
    }

    protected void setResolver(T resolver) {
        mResolver = resolver;
    }

    /**
     * The animation played on the row each time it is bound; null plays none.
     */
    protected void setAnimationResolver(Animation animation) {
        mAnimation = animation;
    }

    protected boolean isNullable() {
        return mNullable;
    }

    int getLayoutId() {
        return mLayoutId;
    }

    /**
     * Fills the resolver's view fields before resolveView, which reads them.
     */
    @SuppressWarnings("unchecked")
    void bindView(View view, int position) {
        V row = (V) view;
        bindViews(mResolver, row);
        bindViewPosition(mResolver, position);
        bindClick(mResolver, row);
        bindLongClick(mResolver, row);
        if (mAnimation != null) {
            view.startAnimation(mAnimation);
        }
        resolveView(mResolver);
    }

    protected abstract void resolveView(T resolver);

    protected abstract void recycleView();

    protected abstract void unbind();

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);

    protected abstract void bindViewPosition(T resolver, int position);
}
