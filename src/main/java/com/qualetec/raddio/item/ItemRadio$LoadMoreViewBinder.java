/*
 * Reuses the plain ItemRadio binder unchanged and adds a load-more callback that does nothing.
 */
package com.qualetec.raddio.item;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ItemRadio$LoadMoreViewBinder extends ItemRadio$ViewBinder implements LoadMoreCallbackBinder<ItemRadio> {

    public ItemRadio$LoadMoreViewBinder(ItemRadio resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ItemRadio resolver) {
    }
}
