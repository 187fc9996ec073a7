/*
 * Binds an ItemRadio as an expandable list entry using the shared radio layout. bindViews and
 * resolveView fill the item's fields the same way the other binders do, and bindClick sends
 * container taps to onClickOnRadio. bindToggle switches the expanded state when the root view is
 * tapped. The collapse, expand, position and animation callbacks do nothing, and so does unbind,
 * so the item keeps its view references.
 */
package com.qualetec.raddio.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindorks.placeholderview.ExpandableViewBinder;
import com.beldatro.R;

public class ItemRadio$ExpandableViewBinder extends ExpandableViewBinder<ItemRadio, View> {

    public ItemRadio$ExpandableViewBinder(ItemRadio resolver) {
        super(resolver, R.layout.adapter_radio_simpleitem, true, false, false);
    }

    @Override
    protected void resolveView(ItemRadio resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        final ItemRadio resolver = getResolver();
    }

    @Override
    protected void bindToggle(ItemRadio resolver, View view) {
        // If radio_container is a clickable child of the root, Android delivers a tap inside it to
        // the innermost clickable view. That view is the container listener set in bindClick, so
        // this toggle fires only for taps outside the container.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The library holds the expanded state, so each tap alternates between the two. A
                // collapsed entry expands, and an expanded one collapses.
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindCollapse(ItemRadio resolver) {

    }

    @Override
    protected void bindExpand(ItemRadio resolver) {

    }

    @Override
    protected void bindParentPosition(int position) {

    }

    @Override
    protected void bindChildPosition(int position) {

    }

    @Override
    @Deprecated
    protected void bindAnimation(int start, int end, View view) {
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
        View container = view.findViewById(R.id.radio_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Unlike the swipe and plain binders, nothing is cleared here. The item's view fields and its
     * resolver survive unbinding.
     */
    @Override
    @Deprecated
    protected void unbind(){
    }
}
