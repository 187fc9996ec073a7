/*
 * Binds an ItemLoadMore to the item_load_more layout for a non-directional swipe card view. No
 * widgets, clicks or swipe reactions are bound. unbind only drops the binder's links to the item.
 */
package com.qualetec.raddio.item;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.beldatro.R;

public class ItemLoadMore$SwipeViewBinder extends SwipeViewBinder<ItemLoadMore, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public ItemLoadMore$SwipeViewBinder(ItemLoadMore resolver) {
        // false is the nullable flag, which unbind checks through isNullable() before releasing
        // the item.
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
        // The null check means a resolver already released is skipped, and both links are cleared
        // together.
        if(resolver != null && isNullable){
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ItemLoadMore more, SwipePlaceHolderView.FrameView view) {}

    @Override
    protected void bindClick(ItemLoadMore more, SwipePlaceHolderView.FrameView view) {}

    @Override
    protected void bindLongClick(ItemLoadMore more, SwipePlaceHolderView.FrameView view) {}

    @Override
    protected void bindViewPosition(ItemLoadMore more, int position) {}

    @Override
    protected void bindSwipeHead(ItemLoadMore more) {}

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {}

    @Override
    protected void bindSwipeIn(ItemLoadMore more) {}

    @Override
    protected void bindSwipeOut(ItemLoadMore more) {}

    /**
     * Swipe state callbacks are empty, so load-more cards ignore swipes.
     */
    @Override
    protected void bindSwipeInState() {}

    @Override
    protected void bindSwipeOutState() {}

    @Override
    protected void bindSwipeCancelState() {}
}
