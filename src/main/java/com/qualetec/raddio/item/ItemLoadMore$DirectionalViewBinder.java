/*
 * Binds an ItemLoadMore to the item_load_more layout for a directional swipe card view. The layout
 * is shown as inflated: no widgets are looked up, no clicks are handled, and every swipe hook is
 * empty. unbind only releases the binder's links to the item.
 */
package com.qualetec.raddio.item;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.beldatro.R;

public class ItemLoadMore$DirectionalViewBinder extends SwipeDirectionalViewBinder<ItemLoadMore, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public ItemLoadMore$DirectionalViewBinder(ItemLoadMore resolver) {
        // Passes false as the nullable flag, unlike the comment binders. unbind releases the
        // resolver only when isNullable() is true.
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
        // Only the binder's own resolver links are dropped. ItemLoadMore has no widgets to clear.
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

    @Override
    protected void bindSwipeInState() {}

    @Override
    protected void bindSwipeOutState() {}

    @Override
    protected void bindSwipeCancelState() {}

    /**
     * Touch and direction callbacks are empty, so swipes never reach the item.
     */
    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {}

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {}

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {}

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {}

}
