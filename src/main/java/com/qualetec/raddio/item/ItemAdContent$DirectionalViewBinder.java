/*
 * Binds an ItemAdContent native content ad to a card in a directional swipe stack, inflating the
 * item_ad_content layout. bindViews stores the layout's headline, advertiser, body,
 * call-to-action, logo and ad-container views in the resolver's fields. resolveView then has
 * ItemAdContent.onResolved fill them from the ad, and bindClick sends taps on the ad container to
 * onClickOnAd. unbind releases those references. The swipe, touch and direction overrides add no
 * behaviour of their own.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.beldatro.R;

public class ItemAdContent$DirectionalViewBinder extends SwipeDirectionalViewBinder<ItemAdContent, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public ItemAdContent$DirectionalViewBinder(ItemAdContent resolver) {
        super(resolver, R.layout.item_ad_content, true);
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipingDirection) {

    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {

    }

    @Override
    protected void bindViewPosition(ItemAdContent resolver, int viewPosition) {

    }


    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {

    }

    @Override
    protected void resolveView(ItemAdContent resolver) {
        // Must run after bindViews for the same resolver, because onResolved writes to headline,
        // body, callToAction, advertiser and logo without null checks.
        resolver.onResolved();
    }

    @Override
    protected void bindViews(ItemAdContent resolver, SwipePlaceHolderView.FrameView containerView) {
        // Each cast assumes the id in item_ad_content has that widget type, or a
        // ClassCastException is thrown. A missing id leaves the field null, and onResolved or
        // onClickOnAd would later dereference it.
        resolver.headline = (TextView) containerView.findViewById(R.id.contentad_headline);
        resolver.advertiser = (TextView) containerView.findViewById(R.id.contentad_advertiser);
        resolver.body = (TextView) containerView.findViewById(R.id.contentad_body);
        resolver.callToAction = (TextView) containerView.findViewById(R.id.contentad_call_to_action);
        resolver.logo = (ImageView) containerView.findViewById(R.id.contentad_logo);
        resolver.view = (NativeContentAdView) containerView.findViewById(R.id.contentad);
    }

    @Override
    protected void bindClick(final ItemAdContent resolver, SwipePlaceHolderView.FrameView containerView) {
        // The listener sits on the contentad container itself, so a tap anywhere on it runs
        // onClickOnAd. That call registers the call-to-action view and then clicks it
        // programmatically.
        containerView.findViewById(R.id.contentad)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resolver.onClickOnAd();
                    }
                });
    }

    @Override
    protected void bindLongClick(ItemAdContent resolver, SwipePlaceHolderView.FrameView containerView) {

    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {

    }

    @Override
    protected void bindSwipeHead(ItemAdContent resolver) {

    }

    @Override
    protected void bindSwipeIn(ItemAdContent resolver) {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOut(ItemAdContent resolver) {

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
        ItemAdContent resolver = getResolver();
    }

    @Override
    protected void unbind() {
        // Clearing happens only when a resolver is still attached and the base class reports the
        // binder as nullable; otherwise nothing changes. In that case the binder drops its
        // references to the item's views, to the item itself and to the animation resolver.
        ItemAdContent resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null && nullable) {
            resolver.displayImageOptions = null;
            resolver.headline = null;
            resolver.advertiser = null;
            resolver.body = null;
            resolver.callToAction = null;
            resolver.logo = null;
            resolver.view = null;

            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
