/*
 * Binds LocalesFragment's fields to views in the inflated layout and wires the location field's
 * click to onClickOnSelectLocation; unbind undoes both. The constructor fails at once when a
 * required view is missing or has the wrong type. unbind may run only once, because a second call
 * finds target already null and throws.
 */
package com.qualetec.raddio.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.beldatro.R;

public class LocalesFragment_ViewBinding implements Unbinder {
  private LocalesFragment target;

  private View viewSelectLocation;

  public LocalesFragment_ViewBinding(final LocalesFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_list, "field 'emptyView'");
    target.placeHolderView = Utils.findRequiredViewAsType(source, R.id.allRadiosListView, "field 'placeHolderView'", InfinitePlaceHolderView.class);
    view = Utils.findRequiredView(source, R.id.allradios_select_location, "field 'inputLocation' and method 'onClickOnSelectLocation'");
    target.inputLocation = Utils.castView(view, R.id.allradios_select_location, "field 'inputLocation'", TextView.class);
    // Kept so unbind can remove the click listener.
    viewSelectLocation = view;
    // Repeated taps that arrive together are collapsed into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOnSelectLocation();
      }
    });
    target.mRootContainer = Utils.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
  }

  @Override
  public void unbind() {
    LocalesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind is rejected by the check above.
    this.target = null;

    target.refreshLayout = null;
    target.emptyView = null;
    target.placeHolderView = null;
    target.inputLocation = null;
    target.mRootContainer = null;

    viewSelectLocation.setOnClickListener(null);
    viewSelectLocation = null;
  }
}
