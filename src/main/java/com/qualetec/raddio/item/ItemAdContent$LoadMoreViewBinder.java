/*
 * Reuses all of the plain ItemAdContent binding and adds the load-more callback interface, whose
 * callback does nothing here.
 */
package com.qualetec.raddio.item;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ItemAdContent$LoadMoreViewBinder extends ItemAdContent$ViewBinder implements LoadMoreCallbackBinder<ItemAdContent> {
    public ItemAdContent$LoadMoreViewBinder(ItemAdContent resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ItemAdContent resolver) {

    }
}
