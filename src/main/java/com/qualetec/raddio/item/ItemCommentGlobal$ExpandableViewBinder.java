/*
 * Binds an ItemCommentGlobal to the item_global_comment layout when it is used as an expandable
 * row. It fills the item's widget fields, sends radio_container taps to onClickOnRadio, and makes
 * the whole row toggle between expanded and collapsed. Expand, collapse and position hooks are
 * empty, and unbind clears nothing.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.ExpandableViewBinder;
import com.beldatro.R;

public class ItemCommentGlobal$ExpandableViewBinder
  extends ExpandableViewBinder<ItemCommentGlobal, View>
{
  public ItemCommentGlobal$ExpandableViewBinder(ItemCommentGlobal resolver)
  {
    // Passes the resolver and layout on to the library constructor together with its three flags.
    super(resolver, R.layout.item_global_comment, true, false, false);
  }
  
  @Override
  @Deprecated
  protected void bindAnimation(int from, int to, View view) {}
  
  @Override
  protected void bindChildPosition(int position) {}
  
  @Override
  protected void bindClick(ItemCommentGlobal resolver, View view)
  {
    // Taps inside radio_container are handled by this child listener, so they call onClickOnRadio
    // instead of reaching the row's toggle listener.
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
  protected void bindCollapse(ItemCommentGlobal resolver) {}
  
  @Override
  protected void bindExpand(ItemCommentGlobal resolver) {}
  
  @Override
  protected void bindLongClick(ItemCommentGlobal resolver, View view) {}
  
  @Override
  protected void bindParentPosition(int position) {}
  
  @Override
  protected void bindToggle(ItemCommentGlobal resolver, View view)
  {
    // The listener covers the whole row. For example, a collapsed row expands on a tap, and an
    // expanded row collapses.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        if (ItemCommentGlobal$ExpandableViewBinder.this.isExpanded())
        {
          ItemCommentGlobal$ExpandableViewBinder.this.collapse();
          // Returning here stops a collapse from being followed at once by expand.
          return;
        }
        ItemCommentGlobal$ExpandableViewBinder.this.expand();
      }
    });
  }
  
  @Override
  protected void bindViewPosition(ItemCommentGlobal resolver, int position) {}
  
  @Override
  protected void bindViews(ItemCommentGlobal resolver, View view)
  {
    resolver.nombre = ((TextView)view.findViewById(R.id.simplelistRadioName));
    resolver.mCiudad = ((TextView)view.findViewById(R.id.txtCiudad));
    resolver.imagen = ((ImageView)view.findViewById(R.id.simplelistRadioImage));
    resolver.userName = ((TextView)view.findViewById(R.id.simplelistCommentUserName));
    resolver.message = ((TextView)view.findViewById(R.id.commentMessage));
    // Uses the same ids and casts as the other ItemCommentGlobal binders, so all of them expect
    // the same layout.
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
    // The fields above must already be set, because onResolved writes to them without null checks.
    resolver.onResolved();
  }
  
  @Override
  @Deprecated
  protected void unbind() {}
}
