/*
 * Binds an ItemRadio to a card in a swipe stack. It does the same view lookup, fill, container
 * click and nullable unbind as the directional binder, but uses the library's non-directional
 * swipe option type. The swipe-in, swipe-out, cancel, head, view and position callbacks are
 * accepted with no effect, so swiping a card never changes the item.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.beldatro.R;

public class ItemRadio$SwipeViewBinder extends SwipeViewBinder<ItemRadio, SwipePlaceHolderView.FrameView,
        SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public ItemRadio$SwipeViewBinder(ItemRadio holder) {
        super(holder, R.layout.adapter_radio_simpleitem, true);
    }

    @Override
    protected void resolveView(ItemRadio resolver){
        // onResolved writes into the view fields that bindViews sets and has no null checks, so
        // those must already be assigned.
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
        // Fields are reset only when there is still a resolver and the library marks the binder
        // nullable. Otherwise the item keeps its views.
        if(resolver != null && nullable) {
            resolver.displayImageOptions = null;
            resolver.nombre = null;
            resolver.genero = null;
            resolver.mCiudad = null;
            resolver.imagen = null;
            resolver.container = null;

            // The resolver is cleared after the field resets that depend on it, together with the
            // animation resolver.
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
        resolver.container = view.findViewById(R.id.radio_container);
    }

    @Override
    protected void bindClick(final ItemRadio resolver, SwipePlaceHolderView.FrameView view) {
        // The listener captures this resolver, so a container tap forwards to the item that was
        // bound when the listener was attached.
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
    protected void bindSwipeOut(ItemRadio resolver) {

    }

    @Override
    protected void bindSwipeOutState() {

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
}
