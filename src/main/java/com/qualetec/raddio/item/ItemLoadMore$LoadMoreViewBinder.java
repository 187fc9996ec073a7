/*
 * Plain ItemLoadMore binding plus the library's load-more callback. The callback forwards to
 * ItemLoadMore.onLoadMore, which notifies the listener given when the item was built, if there is
 * one.
 */
package com.qualetec.raddio.item;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ItemLoadMore$LoadMoreViewBinder extends ItemLoadMore$ViewBinder
        implements LoadMoreCallbackBinder<ItemLoadMore> {
    public ItemLoadMore$LoadMoreViewBinder(ItemLoadMore resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ItemLoadMore more) {
        // Does nothing if the item was built without a listener.
        more.onLoadMore();
    }
}
