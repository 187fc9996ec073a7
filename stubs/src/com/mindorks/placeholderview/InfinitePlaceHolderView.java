/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the list with a
 * load-more row for infinite scroll. */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PlaceHolderView with a load-more row kept last. When the row scrolls into sight after the
 * loaded rows, its binder's bindLoadMore runs once; loadingDone arms it again, noMoreToLoad
 * removes it until the next setLoadMoreResolver.
 */
public class InfinitePlaceHolderView extends PlaceHolderView {

    private ViewBinder<?, ?> mLoadMoreBinder;
    private boolean mLoadingMore;

    public InfinitePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the row of this resolver (binder class name + "$LoadMoreViewBinder") at the end, in
     * place of any earlier load-more row, ready to fire.
     */
    public void setLoadMoreResolver(Object resolver) {
        removeLoadMoreRow();
        mLoadMoreBinder = createBinder(resolver, "$LoadMoreViewBinder");
        mLoadingMore = false;
        getViewAdapter().add(getViewAdapter().getItemCount(), mLoadMoreBinder);
    }

    public void loadingDone() {
        mLoadingMore = false;
    }

    public void noMoreToLoad() {
        removeLoadMoreRow();
        mLoadMoreBinder = null;
    }

    /**
     * New rows go before the load-more row.
     */
    @Override
    int insertPosition() {
        int row = loadMoreRowPosition();
        return row >= 0 ? row : super.insertPosition();
    }

    /**
     * Also called after a layout that changes the rows in sight. A load-more row alone, with no
     * rows loaded before it, does not fire.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLoadingMore || loadMoreRowPosition() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewAdapter.BinderHolder holder = (ViewAdapter.BinderHolder) getChildViewHolder(getChildAt(i));
            if (holder.binder == mLoadMoreBinder) {
                mLoadingMore = true;
                final ViewBinder<?, ?> binder = mLoadMoreBinder;
                // Posted: the callback may add rows, which a RecyclerView refuses during layout.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (binder == mLoadMoreBinder) {
                            loadMore(binder);
                        }
                    }
                });
                return;
            }
        }
    }

    private void removeLoadMoreRow() {
        int row = loadMoreRowPosition();
        if (row >= 0) {
            getViewAdapter().remove(row);
        }
    }

    private int loadMoreRowPosition() {
        return mLoadMoreBinder == null ? -1 : getViewAdapter().indexOf(mLoadMoreBinder);
    }

    @SuppressWarnings("unchecked")
    private static <T> void loadMore(ViewBinder<T, ?> binder) {
        ((LoadMoreCallbackBinder<T>) binder).bindLoadMore(binder.getResolver());
    }
}
