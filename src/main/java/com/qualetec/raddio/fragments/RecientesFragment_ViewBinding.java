/*
 * Assigns the three views RecientesFragment needs from its inflated layout, looking each up by id
 * and type-checking the refresh layout and the list. unbind nulls them, and a second unbind throws
 * IllegalStateException.
 */
package com.qualetec.raddio.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.beldatro.R;

public class RecientesFragment_ViewBinding implements Unbinder {
  private RecientesFragment target;

  public RecientesFragment_ViewBinding(RecientesFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_list, "field 'emptyView'");
    target.placeHolderView = Utils.findRequiredViewAsType(source, R.id.allRadiosListView, "field 'placeHolderView'", InfinitePlaceHolderView.class);
  }

  @Override
  public void unbind() {
    RecientesFragment target = this.target;
    // target is cleared before the fields so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.emptyView = null;
    target.placeHolderView = null;
  }
}
