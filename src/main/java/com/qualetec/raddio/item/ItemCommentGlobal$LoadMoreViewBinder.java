/*
 * Plain ItemCommentGlobal binding plus the library's load-more callback. The callback is empty, so
 * showing a comment row never asks for more data.
 */
package com.qualetec.raddio.item;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ItemCommentGlobal$LoadMoreViewBinder
  extends ItemCommentGlobal$ViewBinder
  implements LoadMoreCallbackBinder<ItemCommentGlobal>
{
  public ItemCommentGlobal$LoadMoreViewBinder(ItemCommentGlobal resolver)
  {
    super(resolver);
  }
  
  @Override
  public void bindLoadMore(ItemCommentGlobal resolver) {}
}
