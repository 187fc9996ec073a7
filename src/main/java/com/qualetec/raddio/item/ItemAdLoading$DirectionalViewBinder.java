/*
 * Binds an ItemAdLoading entry to a card in a directional swipe stack, inflating the item_ad
 * layout. bindViews stores the item_ad_container layout in the resolver, and resolveView then
 * calls onResolved to show or hide it according to the ad's state. unbind clears that reference.
 * The click, touch, swipe and direction overrides add no behaviour.
 */
package com.qualetec.raddio.item;

import android.widget.LinearLayout;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.beldatro.R;

public class ItemAdLoading$DirectionalViewBinder extends SwipeDirectionalViewBinder<ItemAdLoading, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public ItemAdLoading$DirectionalViewBinder(ItemAdLoading resolver) {
        super(resolver, R.layout.item_ad, true);
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipingDirection) {

    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {

    }

    @Override
    protected void bindViewPosition(ItemAdLoading resolver, int viewPosition) {

    }


    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {

    }

    @Override
    protected void resolveView(ItemAdLoading resolver) {
        // Must follow bindViews, since onResolved calls setVisibility on adContainer without a
        // null check.
        resolver.onResolved();
    }

    @Override
    protected void bindViews(ItemAdLoading resolver, SwipePlaceHolderView.FrameView containerView) {
        // A missing id leaves adContainer null, and a non-LinearLayout view with this id throws on
        // the cast.
        resolver.adContainer = (LinearLayout) containerView.findViewById(R.id.item_ad_container);
    }

    @Override
    protected void bindClick(ItemAdLoading resolver, SwipePlaceHolderView.FrameView containerView) {

    }

    @Override
    protected void bindLongClick(ItemAdLoading resolver, SwipePlaceHolderView.FrameView containerView) {

    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {

    }

    @Override
    protected void bindSwipeHead(ItemAdLoading resolver) {

    }

    @Override
    protected void bindSwipeIn(ItemAdLoading resolver) {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOut(ItemAdLoading resolver) {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {

    }

    @Override
    protected void recycleView() {
        ItemAdLoading resolver = getResolver();
    }

    @Override
    protected void unbind() {
        // Clears adContainer and detaches the resolver and animation resolver. This happens only
        // when a resolver is attached and the base class reports the binder as nullable.
        ItemAdLoading resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null && nullable) {
            resolver.adContainer = null;

            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
