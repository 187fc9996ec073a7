/*
 * Binds an ItemRadio to a card in a directional swipe stack built from the
 * adapter_radio_simpleitem layout. bindViews stores the layout's name, genre, city, image and
 * container views in the item's package fields. resolveView then calls onResolved to fill them
 * from the radio, and bindClick sends taps on the container to onClickOnRadio. unbind clears those
 * same fields and detaches the item only when the library reports the binder as nullable. The
 * swipe, direction and touch callbacks are accepted and have no effect.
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

public class ItemRadio$DirectionalViewBinder extends SwipeDirectionalViewBinder<ItemRadio, SwipePlaceHolderView.FrameView,
        SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public ItemRadio$DirectionalViewBinder(ItemRadio holder) {
        // Every ItemRadio binder in this package inflates this same layout, so each view id looked
        // up below must exist in it.
        super(holder, R.layout.adapter_radio_simpleitem, true);
    }

    @Override
    protected void resolveView(ItemRadio resolver){
        // onResolved writes straight into the view fields that bindViews assigns and never checks
        // them for null, so those fields must be set before this runs.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        final ItemRadio resolver = getResolver();
    }

    @Override
    protected void unbind(){
        final ItemRadio resolver = getResolver();
        boolean nullable = isNullable();
        // A null resolver means the item was already detached. When the binder is not nullable,
        // the item keeps its view references and stays attached.
        if(resolver != null && nullable) {
            resolver.displayImageOptions = null;
            resolver.nombre = null;
            resolver.genero = null;
            resolver.mCiudad = null;
            resolver.imagen = null;
            resolver.container = null;

            // The resolver is dropped only after the field resets above, because those resets
            // reach the item through it. The animation resolver is cleared along with it.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ItemRadio resolver, SwipePlaceHolderView.FrameView view) {
        resolver.nombre = (TextView) view.findViewById(R.id.simplelistRadioName);
        resolver.genero = (TextView) view.findViewById(R.id.txtGenero);
        resolver.mCiudad = (TextView) view.findViewById(R.id.txtCiudad);
        resolver.imagen = (ImageView) view.findViewById(R.id.simplelistRadioImage);
        // The same radio_container id is looked up again in bindClick, so it serves both as the
        // stored reference and as the click target.
        resolver.container = view.findViewById(R.id.radio_container);
    }

    @Override
    protected void bindClick(final ItemRadio resolver, SwipePlaceHolderView.FrameView view) {
        // The anonymous listener captures this resolver, so a tap always calls back the item that
        // was passed in when the listener was set.
        view.findViewById(R.id.radio_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver.onClickOnRadio();
            }
        });
    }

    @Override
    protected void bindLongClick(ItemRadio resolver, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeIn(ItemRadio resolver) {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipeOut(ItemRadio resolver) {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeHead(ItemRadio resolver) {

    }

    @Override
    protected void bindViewPosition(ItemRadio resolver, int position) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {

    }
}
