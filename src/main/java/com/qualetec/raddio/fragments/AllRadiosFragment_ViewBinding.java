/*
 * Fills the two @BindView fields of AllRadiosFragment from its inflated view and nulls them on
 * unbind; the findRequired calls fail if either id is missing from the layout.
 */
package com.qualetec.raddio.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldatro.R;

public class AllRadiosFragment_ViewBinding implements Unbinder {
  private AllRadiosFragment target;

  public AllRadiosFragment_ViewBinding(AllRadiosFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_list, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    AllRadiosFragment target = this.target;
    // Unbinding a second time is an error, because target is cleared after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mEmptyView = null;
  }
}
