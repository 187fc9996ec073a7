/*
 * Binds an ItemLoadMore to the item_load_more layout as an expandable row. Its only behaviour is
 * that tapping the row toggles it between expanded and collapsed. All other hooks, including
 * unbind, are empty.
 */
package com.qualetec.raddio.item;

import android.view.View;

import com.mindorks.placeholderview.ExpandableViewBinder;
import com.beldatro.R;

public class ItemLoadMore$ExpandableViewBinder extends ExpandableViewBinder<ItemLoadMore, View> {

    public ItemLoadMore$ExpandableViewBinder(ItemLoadMore resolver) {
        // The nullable flag is false here, and unbind is empty anyway, so the item is never
        // released by this binder.
        super(resolver, R.layout.item_load_more, false, false, false);
    }

    @Override
    protected void resolveView(ItemLoadMore more) {

    }

    @Override
    protected void recycleView() {
        ItemLoadMore resolver = getResolver();
    }

    @Override
    @Deprecated
    protected void unbind() {

    }

    @Override
    @Deprecated
    protected void bindAnimation(int from, int to, View view) {

    }

    @Override
    protected void bindViews(ItemLoadMore more, View view) {}

    @Override
    protected void bindClick(ItemLoadMore more, View view) {}

    @Override
    protected void bindLongClick(ItemLoadMore more, View view) {}

    @Override
    protected void bindToggle(ItemLoadMore more, View view) {
        // For example, a collapsed row expands on a tap, and an expanded row collapses. The else
        // branch stops both from happening on one tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if(ItemLoadMore$ExpandableViewBinder.this.isExpanded()) {
                    ItemLoadMore$ExpandableViewBinder.this.collapse();
                } else {
                    ItemLoadMore$ExpandableViewBinder.this.expand();
                }
            }
        });
    }

    @Override
    protected void bindViewPosition(ItemLoadMore more, int position) {}

    @Override
    protected void bindChildPosition(int position) {}

    @Override
    protected void bindParentPosition(int position) {}

    @Override
    protected void bindExpand(ItemLoadMore more) {}

    @Override
    protected void bindCollapse(ItemLoadMore more) {}

}
