/*
 * Fills the three bound view fields of a SponsoredFragment by id from the given view, and sets
 * them back to null on unbind. A missing view or a view of the wrong type makes the findRequired
 * calls throw while the binding is being built.
 */
package com.qualetec.raddio.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.beldatro.R;

public class SponsoredFragment_ViewBinding implements Unbinder {
  private SponsoredFragment target;

  @UiThread
  public SponsoredFragment_ViewBinding(SponsoredFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_list, "field 'emptyView'");
    target.placeHolderView = Utils.findRequiredViewAsType(source, R.id.allRadiosListView, "field 'placeHolderView'", InfinitePlaceHolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsoredFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.emptyView = null;
    target.placeHolderView = null;
  }
}
