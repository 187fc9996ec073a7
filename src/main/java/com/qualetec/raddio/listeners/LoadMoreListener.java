/*
 * Single no-argument callback a caller invokes to ask for another load.
 */
package com.qualetec.raddio.listeners;

public interface LoadMoreListener {
    void onLoadMore();
}
