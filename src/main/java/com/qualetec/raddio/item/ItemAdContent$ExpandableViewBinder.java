/*
 * Binds an ItemAdContent native content ad to an expandable list entry built from the
 * item_ad_content layout. The view lookup, resolve step and ad click handling match the other
 * ItemAdContent binders: views go into the resolver's fields, onResolved fills them, and taps on
 * the ad container reach onClickOnAd. bindToggle adds expand and collapse on click. The position,
 * expand, collapse and animation overrides do nothing.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.beldatro.R;

public class ItemAdContent$ExpandableViewBinder extends ExpandableViewBinder<ItemAdContent, View> {
    public ItemAdContent$ExpandableViewBinder(ItemAdContent resolver) {
        super(resolver, R.layout.item_ad_content, true, false, false);
    }

    @Override
    protected void bindViewPosition(ItemAdContent resolver, int viewPosition) {

    }

    @Override
    protected void bindParentPosition(int parentPosition) {

    }

    @Override
    protected void bindChildPosition(int childPosition) {

    }

    @Override
    protected void bindExpand(ItemAdContent resolver) {

    }

    @Override
    protected void bindCollapse(ItemAdContent resolver) {

    }

    @Override
    protected void bindToggle(ItemAdContent resolver, View view) {
        // Each click reads the current state from isExpanded at that moment, so repeated taps
        // alternate between collapse and expand.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Deprecated
    @Override
    protected void bindAnimation(int duration, int delay, View viewToAnimate) {

    }

    @Override
    protected void resolveView(ItemAdContent resolver) {
        // Must follow bindViews, since onResolved writes straight into the view fields that
        // bindViews assigns.
        resolver.onResolved();
    }

    @Override
    protected void bindViews(ItemAdContent resolver, View containerView) {
        // A missing id yields null here, and the first use in onResolved would then throw.
        resolver.headline = (TextView) containerView.findViewById(R.id.contentad_headline);
        resolver.advertiser = (TextView) containerView.findViewById(R.id.contentad_advertiser);
        resolver.body = (TextView) containerView.findViewById(R.id.contentad_body);
        resolver.callToAction = (TextView) containerView.findViewById(R.id.contentad_call_to_action);
        resolver.logo = (ImageView) containerView.findViewById(R.id.contentad_logo);
        resolver.view = (NativeContentAdView) containerView.findViewById(R.id.contentad);
    }

    @Override
    protected void bindClick(final ItemAdContent resolver, View containerView) {
        // The resolver captured here is the one passed at bind time; onClickOnAd uses that
        // instance's view and callToAction fields.
        containerView.findViewById(R.id.contentad)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resolver.onClickOnAd();
                    }
                });
    }

    @Override
    protected void bindLongClick(ItemAdContent resolver, View containerView) {

    }

    @Deprecated
    @Override
    protected void unbind() {

    }

    @Override
    protected void recycleView() {
        ItemAdContent resolver = getResolver();
    }
}
