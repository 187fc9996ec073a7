/*
 * Binds an ItemCommentGlobal to the item_global_comment layout for a non-directional swipe card
 * view. bindViews stores the widgets in the item, resolveView has the item fill them, and
 * bindClick sends radio_container taps to it. unbind then clears the widgets and the resolver
 * link. All swipe and position hooks do nothing.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.beldatro.R;

public class ItemCommentGlobal$SwipeViewBinder
  extends SwipeViewBinder<ItemCommentGlobal, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor>
{
  public ItemCommentGlobal$SwipeViewBinder(ItemCommentGlobal resolver)
  {
    // true is the nullable flag that unbind checks through isNullable(), so the item's references
    // are released on unbind.
    super(resolver, R.layout.item_global_comment, true);
  }
  
  @Override
  protected void bindClick(ItemCommentGlobal resolver, SwipePlaceHolderView.FrameView view)
  {
    // Only the radio_container area is clickable. The rest of the card has no click or long-click
    // handling.
    view.findViewById(R.id.radio_container).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        resolver.onClickOnRadio();
      }
    });
  }
  
  @Override
  protected void bindLongClick(ItemCommentGlobal resolver, SwipePlaceHolderView.FrameView view) {}
  
  /**
   * Swipe state callbacks are empty, so swiping a card does not notify the item.
   */
  @Override
  protected void bindSwipeCancelState() {}
  
  @Override
  protected void bindSwipeHead(ItemCommentGlobal resolver) {}
  
  @Override
  protected void bindSwipeIn(ItemCommentGlobal resolver) {}
  
  @Override
  protected void bindSwipeInState() {}
  
  @Override
  protected void bindSwipeOut(ItemCommentGlobal resolver) {}
  
  @Override
  protected void bindSwipeOutState() {}
  
  @Override
  protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {}
  
  @Override
  protected void bindViewPosition(ItemCommentGlobal resolver, int position) {}
  
  @Override
  protected void bindViews(ItemCommentGlobal resolver, SwipePlaceHolderView.FrameView view)
  {
    // The views must exist in item_global_comment under these ids. A missing id leaves the field
    // null, and onResolved then fails when it writes to it.
    resolver.nombre = ((TextView) view.findViewById(R.id.simplelistRadioName));
    resolver.mCiudad = ((TextView) view.findViewById(R.id.txtCiudad));
    resolver.imagen = ((ImageView) view.findViewById(R.id.simplelistRadioImage));
    resolver.userName = ((TextView) view.findViewById(R.id.simplelistCommentUserName));
    resolver.message = ((TextView) view.findViewById(R.id.commentMessage));
    resolver.verifiedIcon = view.findViewById(R.id.verified_accout);
  }
  
  @Override
  protected void recycleView()
  {
    ItemCommentGlobal resolver = getResolver();
  }
  
  @Override
  protected void resolveView(ItemCommentGlobal resolver)
  {
    // This depends on bindViews having run, since onResolved writes to the fields without checking
    // them.
    resolver.onResolved();
  }
  
  @Override
  protected void unbind()
  {
    ItemCommentGlobal resolver = getResolver();
    boolean isNullable = isNullable();
    // Nothing is done if the item was already released or the binder is not nullable.
    if ((resolver != null) && (isNullable))
    {
      // Clears the image options together with every widget field bindViews set.
      resolver.displayImageOptions = null;
      resolver.nombre = null;
      resolver.mCiudad = null;
      resolver.imagen = null;
      resolver.userName = null;
      resolver.message = null;
      resolver.verifiedIcon = null;
      // Drops the binder's link to the item, so later unbind calls see null and skip the block.
      setResolver(null);
      setAnimationResolver(null);
    }
  }
}
