/*
 * Basic list binder for an ItemCommentGlobal on the item_global_comment layout. It stores the
 * widgets in the item, sends radio_container taps to onClickOnRadio, has the item fill the widgets
 * when resolved, and clears them on unbind. ItemCommentGlobal$LoadMoreViewBinder extends it.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.ViewBinder;
import com.beldatro.R;

public class ItemCommentGlobal$ViewBinder 
  extends ViewBinder<ItemCommentGlobal, View> 
{

	public ItemCommentGlobal$ViewBinder(ItemCommentGlobal resolver) 
	{
		// true is the nullable flag that unbind reads through isNullable().
		super(resolver, R.layout.item_global_comment, true);
	}

	@Override
	protected void bindClick(ItemCommentGlobal resolver, View view)
	{
		view.findViewById(R.id.radio_container).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clicked)
			{
				// The item forwards this tap to its click listener, if it has one.
				resolver.onClickOnRadio();
			}
		});
	}

	@Override
	protected void bindLongClick(ItemCommentGlobal resolver, View view) {}

	@Override
	protected void bindViewPosition(ItemCommentGlobal resolver, int position) {}

	@Override
	protected void bindViews(ItemCommentGlobal resolver, View view)
	{
		resolver.nombre = ((TextView) view.findViewById(R.id.simplelistRadioName));
		resolver.mCiudad = ((TextView) view.findViewById(R.id.txtCiudad));
		resolver.imagen = ((ImageView) view.findViewById(R.id.simplelistRadioImage));
		resolver.userName = ((TextView) view.findViewById(R.id.simplelistCommentUserName));
		resolver.message = ((TextView) view.findViewById(R.id.commentMessage));
		// These fields are the only link between this binder and the item's onResolved, so their
		// names must match ItemCommentGlobal.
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
		// This must follow bindViews, because the item writes to the stored widgets directly.
		resolver.onResolved();
	}

	@Override
	protected void unbind()
	{
		ItemCommentGlobal resolver = getResolver();
		boolean isNullable = isNullable();
		// The guard keeps a second unbind from running once the resolver is null.
		if ((resolver != null) && (isNullable))
		{
			resolver.displayImageOptions = null;
			resolver.nombre = null;
			resolver.mCiudad = null;
			resolver.imagen = null;
			resolver.userName = null;
			resolver.message = null;
			resolver.verifiedIcon = null;
			setResolver(null);
			setAnimationResolver(null);
		}
	}
	
}
