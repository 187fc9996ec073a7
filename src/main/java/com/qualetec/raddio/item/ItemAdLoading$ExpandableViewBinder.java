/*
 * Binds an ItemAdLoading entry to an expandable list entry built from item_ad. The container found
 * in bindViews is shown or hidden by onResolved. bindToggle adds expand and collapse on click. The
 * other overrides, including click, position and animation, are empty.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.LinearLayout;

import com.mindorks.placeholderview.ExpandableViewBinder;
import com.beldatro.R;

public class ItemAdLoading$ExpandableViewBinder extends ExpandableViewBinder<ItemAdLoading, View> {
    public ItemAdLoading$ExpandableViewBinder(ItemAdLoading resolver) {
        super(resolver, R.layout.item_ad, true, false, false);
    }

    @Override
    protected void bindViewPosition(ItemAdLoading resolver, int viewPosition) {

    }

    @Override
    protected void bindParentPosition(int parentPosition) {

    }

    @Override
    protected void bindChildPosition(int childPosition) {

    }

    @Override
    protected void bindExpand(ItemAdLoading resolver) {

    }

    @Override
    protected void bindCollapse(ItemAdLoading resolver) {

    }

    @Override
    protected void bindToggle(ItemAdLoading resolver, View view) {
        // The state is read on each click, so successive taps switch between collapse and expand.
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
    protected void resolveView(ItemAdLoading resolver) {
        // Depends on bindViews having stored adContainer first.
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

    @Deprecated
    @Override
    protected void unbind() {

    }

    @Override
    protected void recycleView() {
        ItemAdLoading resolver = getResolver();
    }
}
