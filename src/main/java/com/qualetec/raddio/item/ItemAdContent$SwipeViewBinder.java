/*
 * Binds an ItemAdContent native content ad to a card in a swipe stack, inflating item_ad_content.
 * Card views found in bindViews go into the resolver's fields. resolveView then has onResolved
 * fill them from the ad, and bindClick forwards taps on the ad container to onClickOnAd. unbind
 * drops the view and resolver references. The swipe-in, swipe-out, swipe-head and cancel overrides
 * are empty, so swiping the ad card adds no behaviour.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.beldatro.R;

public class ItemAdContent$SwipeViewBinder extends SwipeViewBinder<ItemAdContent, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public ItemAdContent$SwipeViewBinder(ItemAdContent resolver) {
        super(resolver, R.layout.item_ad_content, true);
    }

    @Override
    protected void bindViewPosition(ItemAdContent resolver, int viewPosition) {

    }


    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {

    }

    @Override
    protected void resolveView(ItemAdContent resolver) {
        // Depends on bindViews having run first for this resolver; otherwise onResolved meets null
        // views.
        resolver.onResolved();
    }

    @Override
    protected void bindViews(ItemAdContent resolver, SwipePlaceHolderView.FrameView containerView) {
        // The casts fix which widget types the layout must use for these ids. A wrong type throws
        // ClassCastException, and a missing id stores null.
        resolver.headline = (TextView) containerView.findViewById(R.id.contentad_headline);
        resolver.advertiser = (TextView) containerView.findViewById(R.id.contentad_advertiser);
        resolver.body = (TextView) containerView.findViewById(R.id.contentad_body);
        resolver.callToAction = (TextView) containerView.findViewById(R.id.contentad_call_to_action);
        resolver.logo = (ImageView) containerView.findViewById(R.id.contentad_logo);
        resolver.view = (NativeContentAdView) containerView.findViewById(R.id.contentad);
    }

    @Override
    protected void bindClick(final ItemAdContent resolver, SwipePlaceHolderView.FrameView containerView) {
        // Tapping the contentad container runs onClickOnAd, which attaches the ad to that
        // container and clicks the call-to-action a short delay later.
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
    protected void recycleView() {
        ItemAdContent resolver = getResolver();
    }

    @Override
    protected void unbind() {
        // Runs the clearing only if a resolver is attached and the base class reports the binder
        // as nullable. It nulls every view field and the image options, then detaches the resolver
        // and animation resolver from the binder.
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
