/*
 * Binds an ItemAdLoading entry to a card in a swipe stack, inflating item_ad. bindViews stores the
 * container, and resolveView has onResolved set its visibility from the ad's state. unbind clears
 * the reference. The swipe and click overrides are empty.
 */
package com.qualetec.raddio.item;

import android.widget.LinearLayout;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.beldatro.R;

public class ItemAdLoading$SwipeViewBinder extends SwipeViewBinder<ItemAdLoading, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public ItemAdLoading$SwipeViewBinder(ItemAdLoading resolver) {
        super(resolver, R.layout.item_ad, true);
    }

    @Override
    protected void bindViewPosition(ItemAdLoading resolver, int viewPosition) {

    }


    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {

    }

    @Override
    protected void resolveView(ItemAdLoading resolver) {
        // Requires adContainer to have been set by bindViews, since onResolved uses it unchecked.
        resolver.onResolved();
    }

    @Override
    protected void bindViews(ItemAdLoading resolver, SwipePlaceHolderView.FrameView containerView) {
        resolver.adContainer = (LinearLayout) containerView.findViewById(R.id.item_ad_container);
    }

    @Override
    protected void bindClick(ItemAdLoading resolver, SwipePlaceHolderView.FrameView containerView) {

    }

    @Override
    protected void bindLongClick(ItemAdLoading resolver, SwipePlaceHolderView.FrameView containerView) {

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
    protected void recycleView() {
        ItemAdLoading resolver = getResolver();
    }

    @Override
    protected void unbind() {
        // Nothing is cleared unless a resolver is attached and isNullable returns true. In that
        // case adContainer is nulled and the binder's resolver and animation resolver are
        // detached.
        ItemAdLoading resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null && nullable) {
            resolver.adContainer = null;

            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
