/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the swipe-card
 * binder base that the app's *$SwipeViewBinder classes extend. Only compiled. */
package com.mindorks.placeholderview;

/**
 * A ViewBinder for a card of a SwipePlaceHolderView, with the swipe hooks its subclasses fill in.
 */
public abstract class SwipeViewBinder<T, V extends SwipePlaceHolderView.FrameView,
        P extends SwipePlaceHolderView.SwipeOption, Q extends SwipeDecor> extends ViewBinder<T, V> {

    public SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipeView(V view);

    protected abstract void bindSwipeHead(T resolver);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();
}
