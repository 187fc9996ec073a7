/*
 * Connects an ItemCommentGlobal to the item_global_comment layout for a directional swipe card
 * view of the PlaceHolderView library. bindViews stores the layout's widgets in the item's
 * package-private fields, and resolveView then has the item fill them, so the fields must be set
 * before the item is resolved. bindClick sends taps on radio_container to the item. unbind clears
 * the same fields and releases the item. Every swipe, position and long-click hook is empty, so
 * swiping a card has no item-specific effect.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.beldatro.R;

public class ItemCommentGlobal$DirectionalViewBinder extends SwipeDirectionalViewBinder<ItemCommentGlobal, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public ItemCommentGlobal$DirectionalViewBinder(ItemCommentGlobal resolver) {
        // The true argument is the nullable flag that unbind reads back through isNullable(), so
        // this item's widget references are cleared when it is unbound.
        super(resolver, R.layout.item_global_comment, true);
    }

    @Override
    protected void resolveView(ItemCommentGlobal resolver) {
        // The item does all the text and image work. onResolved dereferences the fields set in
        // bindViews, so it throws NullPointerException if it runs before binding or after unbind
        // has cleared them.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        ItemCommentGlobal resolver = getResolver();
    }

    @Override
    protected void unbind() {
        ItemCommentGlobal resolver = getResolver();
        boolean isNullable = isNullable();
        // A resolver that an earlier unbind already cleared fails the null check, so a second call
        // does nothing.
        if (resolver != null && isNullable) {
            // Drops every reference bindViews stored, plus the image options, so the item keeps no
            // View from this card.
            resolver.displayImageOptions = null;
            resolver.nombre = null;
            resolver.mCiudad = null;
            resolver.imagen = null;
            resolver.userName = null;
            resolver.message = null;
            resolver.verifiedIcon = null;
            // After this, getResolver() returns null, which is what the guard above tests on any
            // later call.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ItemCommentGlobal resolver, SwipePlaceHolderView.FrameView view) {
        // Each widget is found by id in the inflated layout. The casts assume the layout's element
        // types, and verifiedIcon stays a plain View because only its visibility is ever changed.
        resolver.nombre = (TextView) view.findViewById(R.id.simplelistRadioName);
        resolver.mCiudad = (TextView) view.findViewById(R.id.txtCiudad);
        resolver.imagen = (ImageView) view.findViewById(R.id.simplelistRadioImage);
        resolver.userName = (TextView) view.findViewById(R.id.simplelistCommentUserName);
        resolver.message = (TextView) view.findViewById(R.id.commentMessage);
        resolver.verifiedIcon = view.findViewById(R.id.verified_accout);
    }

    @Override
    protected void bindClick(ItemCommentGlobal resolver, SwipePlaceHolderView.FrameView view) {
        // Only radio_container reacts to taps. The listener captures the resolver passed in here,
        // so clicks go to the item bound at this time.
        view.findViewById(R.id.radio_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                resolver.onClickOnRadio();
            }
        });
    }

    @Override
    protected void bindLongClick(ItemCommentGlobal resolver, SwipePlaceHolderView.FrameView view) {}

    /**
     * Swipe callbacks from here to the end are empty, so the item is never told about swipe state
     * or direction.
     */
    @Override
    protected void bindSwipeCancelState() {}

    @Override
    protected void bindSwipeHead(ItemCommentGlobal resolver) {}

    @Override
    protected void bindSwipeIn(ItemCommentGlobal resolver) {}

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {}

    @Override
    protected void bindSwipeInState() {}

    @Override
    protected void bindSwipeOut(ItemCommentGlobal resolver) {}

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {}

    @Override
    protected void bindSwipeOutState() {}

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {}

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {}

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {}

    @Override
    protected void bindViewPosition(ItemCommentGlobal resolver, int position) {}
}
