/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the expandable
 * binder base that the app's *$ExpandableViewBinder classes extend. Only compiled; no list here
 * uses it. */
package com.mindorks.placeholderview;

import android.view.View;

/**
 * A ViewBinder with an expanded/collapsed state that expand and collapse switch, telling the
 * subclass through bindExpand and bindCollapse.
 */
public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {

    private final boolean mChildNode;
    private final boolean mSingleTop;
    private boolean mExpanded;

    public ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean childNode, boolean singleTop) {
        super(resolver, layoutId, nullable);
        mChildNode = childNode;
        mSingleTop = singleTop;
    }

    protected boolean isExpanded() {
        return mExpanded;
    }

    protected void expand() {
        mExpanded = true;
        bindExpand(getResolver());
    }

    protected void collapse() {
        mExpanded = false;
        bindCollapse(getResolver());
    }

    protected abstract void bindToggle(T resolver, V view);

    protected abstract void bindCollapse(T resolver);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindParentPosition(int position);

    protected abstract void bindChildPosition(int position);

    protected abstract void bindAnimation(int start, int end, V view);
}
