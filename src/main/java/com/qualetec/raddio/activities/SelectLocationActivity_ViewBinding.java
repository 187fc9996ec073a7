/*
 * Connects SelectLocationActivity's annotated view fields to views found under a root view and
 * routes toolbar back clicks to onClickOnBack. The one-argument constructor uses the window's
 * decor view as that root. unbind reverses every assignment and can run only once.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class SelectLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectLocationActivity target;

    private View toolbarBackButton;

    public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, so the
        // layout must contain all these views.
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.filter_location, "field 'mLocation'", EditText.class);
        target.mRootContainer = Utils.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
        target.mLocationRecylcerView = Utils.findRequiredViewAsType(source, R.id.filters_location_recycler, "field 'mLocationRecylcerView'", RecyclerView.class);
        target.mLocationProgress = Utils.findRequiredView(source, R.id.location_progress, "field 'mLocationProgress'");
        target.mLocationRecyclerContainer = Utils.findRequiredView(source, R.id.filters_location_recycler_container, "field 'mLocationRecyclerContainer'");
        View view = Utils.findRequiredView(source, R.id.toolbar_back_button, "method 'onClickOnBack'");
        toolbarBackButton = view;
        // The debouncing listener drops rapid repeat clicks, so saveFilter is not triggered twice
        // by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOnBack();
            }
        });
    }

    @Override
    public void unbind() {
        SelectLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind hits the check above and throws instead
        // of clearing twice.
        this.target = null;

        target.mLocation = null;
        target.mRootContainer = null;
        target.mLocationRecylcerView = null;
        target.mLocationProgress = null;
        target.mLocationRecyclerContainer = null;

        // Removing the listener stops the button from keeping a reference to the activity through
        // the anonymous class.
        toolbarBackButton.setOnClickListener(null);
        toolbarBackButton = null;

        super.unbind();
    }
}
