/*
 * Basic list binder for an ItemLoadMore on the item_load_more layout. It binds no views or clicks,
 * and unbind drops the resolver only when the binder is nullable. ItemLoadMore$LoadMoreViewBinder
 * adds the load-more callback on top of it.
 */
package com.qualetec.raddio.item;

import android.view.View;

import com.mindorks.placeholderview.ViewBinder;
import com.beldatro.R;

public class ItemLoadMore$ViewBinder extends ViewBinder<ItemLoadMore, View> {

    public ItemLoadMore$ViewBinder(ItemLoadMore resolver) {
        // false is the nullable flag that unbind tests through isNullable().
        super(resolver, R.layout.item_load_more, false);
    }

    @Override
    protected void resolveView(ItemLoadMore more) {

    }

    @Override
    protected void recycleView() {
        ItemLoadMore resolver = getResolver();
    }

    @Override
    protected void unbind() {
        ItemLoadMore resolver = getResolver();
        boolean isNullable = isNullable();
        // Both the item and the animation resolver are released together, and only when both
        // conditions hold.
        if(resolver != null && isNullable){
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ItemLoadMore more, View view) {}

    @Override
    protected void bindClick(ItemLoadMore more, View view) {}

    @Override
    protected void bindLongClick(ItemLoadMore more, View view) {}

    @Override
    protected void bindViewPosition(ItemLoadMore more, int position) {}

}
