/*
 * Reuses the plain ItemAdLoading binding and adds the load-more callback interface, whose callback
 * does nothing here.
 */
package com.qualetec.raddio.item;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ItemAdLoading$LoadMoreViewBinder extends ItemAdLoading$ViewBinder implements LoadMoreCallbackBinder<ItemAdLoading> {
    public ItemAdLoading$LoadMoreViewBinder(ItemAdLoading resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ItemAdLoading resolver) {

    }
}
