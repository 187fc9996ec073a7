/*
 * Row model for a load-more placeholder. It holds an optional LoadMoreListener and passes each
 * onLoadMore call on to it.
 */
package com.qualetec.raddio.item;

import com.qualetec.raddio.listeners.LoadMoreListener;

public class ItemLoadMore {

    private LoadMoreListener mLoadMoreListener;

    /**
     * Leaves the listener null, so onLoadMore does nothing for items built this way.
     */
    public ItemLoadMore() {}

    public ItemLoadMore(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    public void onLoadMore() {
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
    }

}
