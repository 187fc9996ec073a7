/*
 * Connects the comments fragment's three view fields to views in its inflated layout, and sets
 * them back to null on unbind. Each lookup is required, so a layout lacking one of these ids fails
 * when binding rather than later.
 */
package com.qualetec.raddio.fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.PlaceHolderView;
import com.beldatro.R;

public class AllRadiosCommentsFragment_ViewBinding implements Unbinder {
  private AllRadiosCommentsFragment target;

  public AllRadiosCommentsFragment_ViewBinding(AllRadiosCommentsFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_list, "field 'mEmptyView'");
    target.mPlaceHolder = Utils.findRequiredViewAsType(source, R.id.commentsList, "field 'mPlaceHolder'", PlaceHolderView.class);
  }

  @Override
  public void unbind() {
    AllRadiosCommentsFragment target = this.target;
    // Unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks on mRefreshLayout in showProgress and hideProgress
    // are what keep late callbacks from touching views.
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mPlaceHolder = null;
  }
}
