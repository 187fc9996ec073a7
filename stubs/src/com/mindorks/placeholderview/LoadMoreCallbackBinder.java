/* Stand-in for PlaceHolderView (com.mindorks.placeholderview, not served here): the callback that
 * InfinitePlaceHolderView calls on the load-more row's binder. */
package com.mindorks.placeholderview;

/**
 * Implemented by the *$LoadMoreViewBinder classes; bindLoadMore runs once each time the load-more
 * row is reached.
 */
public interface LoadMoreCallbackBinder<T> {

    void bindLoadMore(T resolver);
}
