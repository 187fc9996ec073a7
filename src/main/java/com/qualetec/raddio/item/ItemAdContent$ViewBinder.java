/*
 * Binds an ItemAdContent native content ad to a plain list row using the item_ad_content layout.
 * bindViews first stores the row's views in the resolver, resolveView fills them through
 * onResolved, and bindClick makes a tap on the ad container call onClickOnAd. unbind later
 * releases the references.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mindorks.placeholderview.ViewBinder;
import com.beldatro.R;

public class ItemAdContent$ViewBinder extends ViewBinder<ItemAdContent, View> {
    public ItemAdContent$ViewBinder(ItemAdContent resolver) {
        super(resolver, R.layout.item_ad_content, true);
    }

    @Override
    protected void bindViewPosition(ItemAdContent resolver, int viewPosition) {

    }


    @Override
    protected void resolveView(ItemAdContent resolver) {
        // Requires bindViews to have stored the views, because onResolved calls setText and
        // setImageDrawable on them directly.
        resolver.onResolved();
    }

    @Override
    protected void bindViews(ItemAdContent resolver, View containerView) {
        // A missing id gives null and a wrong widget type throws on the cast.
        resolver.headline = (TextView) containerView.findViewById(R.id.contentad_headline);
        resolver.advertiser = (TextView) containerView.findViewById(R.id.contentad_advertiser);
        resolver.body = (TextView) containerView.findViewById(R.id.contentad_body);
        resolver.callToAction = (TextView) containerView.findViewById(R.id.contentad_call_to_action);
        resolver.logo = (ImageView) containerView.findViewById(R.id.contentad_logo);
        resolver.view = (NativeContentAdView) containerView.findViewById(R.id.contentad);
    }

    @Override
    protected void bindClick(final ItemAdContent resolver, View containerView) {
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


    @Override
    protected void recycleView() {
        ItemAdContent resolver = getResolver();
    }

    @Override
    protected void unbind() {
        // Nothing is cleared unless a resolver is attached and isNullable returns true. After
        // clearing, getResolver returns null for this binder.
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
