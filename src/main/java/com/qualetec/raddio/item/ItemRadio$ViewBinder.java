/*
 * Binds an ItemRadio to a plain list row from adapter_radio_simpleitem. bindViews assigns the
 * layout's views to the item's fields, resolveView fills them through onResolved, and bindClick
 * forwards container taps to onClickOnRadio. unbind drops those references and the resolver only
 * when the binder is nullable. The load-more binder extends this class without changes.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.ViewBinder;
import com.beldatro.R;

public class ItemRadio$ViewBinder extends ViewBinder<ItemRadio, View> {

    public ItemRadio$ViewBinder(ItemRadio resolver) {
        super(resolver, R.layout.adapter_radio_simpleitem, true);
    }

    @Override
    protected void resolveView(ItemRadio resolver) {
        // onResolved writes into the fields that bindViews assigns and checks none of them for
        // null, so they must be set first.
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
        // A null resolver means the item is already detached. When the binder is not nullable, the
        // view references are kept.
        if(resolver != null && nullable) {
            resolver.displayImageOptions = null;
            resolver.nombre = null;
            resolver.genero = null;
            resolver.mCiudad = null;
            resolver.imagen = null;
            resolver.container = null;

            // The resolver is dropped last so that the resets above can still reach the item.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(ItemRadio resolver, View view) {
        resolver.nombre = (TextView) view.findViewById(R.id.simplelistRadioName);
        resolver.genero = (TextView) view.findViewById(R.id.txtGenero);
        resolver.mCiudad = (TextView) view.findViewById(R.id.txtCiudad);
        resolver.imagen = (ImageView) view.findViewById(R.id.simplelistRadioImage);
        resolver.container = view.findViewById(R.id.radio_container);
    }

    @Override
    protected void bindClick(final ItemRadio resolver, View view) {
        // The click target is the container view that bindViews also stores, and the listener
        // captures the resolver passed in here.
        view.findViewById(R.id.radio_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolver.onClickOnRadio();
            }
        });
    }

    @Override
    protected void bindLongClick(ItemRadio resolver, View view) {

    }

    @Override
    protected void bindViewPosition(ItemRadio resolver, int position) {
    }
}
