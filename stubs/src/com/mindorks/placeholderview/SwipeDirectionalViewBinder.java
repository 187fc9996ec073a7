/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the directional
 * swipe binder base that the app's *$DirectionalViewBinder classes extend. Only compiled. */
package com.mindorks.placeholderview;

/**
 * A SwipeViewBinder that is also told the touch positions and the direction of a swipe.
 */
public abstract class SwipeDirectionalViewBinder<T, V extends SwipePlaceHolderView.FrameView,
        P extends SwipeDirectionalView.SwipeDirectionalOption, Q extends SwipeDecor>
        extends SwipeViewBinder<T, V, P, Q> {

    public SwipeDirectionalViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    protected abstract void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent);

    protected abstract void bindSwipingDirection(SwipeDirection direction);

    protected abstract void bindSwipeInDirectional(SwipeDirection direction);

    protected abstract void bindSwipeOutDirectional(SwipeDirection direction);
}
