/*
 * Binds an ItemAdLoading entry to a plain list row using item_ad. The row's container is stored in
 * bindViews, has its visibility set by onResolved, and is released in unbind.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.LinearLayout;

import com.mindorks.placeholderview.ViewBinder;
import com.beldatro.R;

public class ItemAdLoading$ViewBinder extends ViewBinder<ItemAdLoading, View> {
    public ItemAdLoading$ViewBinder(ItemAdLoading resolver) {
        super(resolver, R.layout.item_ad, true);
    }

    @Override
    protected void bindViewPosition(ItemAdLoading resolver, int viewPosition) {

    }


    @Override
    protected void resolveView(ItemAdLoading resolver) {
        // Must run after bindViews, because onResolved sets visibility on adContainer directly.
        resolver.onResolved();
    }

    @Override
    protected void bindViews(ItemAdLoading resolver, View containerView) {
        resolver.adContainer = (LinearLayout) containerView.findViewById(R.id.item_ad_container);
    }

    @Override
    protected void bindClick(ItemAdLoading resolver, View containerView) {

    }

    @Override
    protected void bindLongClick(ItemAdLoading resolver, View containerView) {

    }


    @Override
    protected void recycleView() {
        ItemAdLoading resolver = getResolver();
    }

    @Override
    protected void unbind() {
        ItemAdLoading resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null && nullable) {
            resolver.adContainer = null;

            setResolver(null);
            setAnimationResolver(null);
        }
    }
}
