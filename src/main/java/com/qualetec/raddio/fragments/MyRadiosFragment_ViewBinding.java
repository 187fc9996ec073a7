/*
 * Binds MyRadiosFragment's list, ad container and empty view, and sends the add button's clicks to
 * onClickOnAddRadio; unbind clears these and removes the listener. A missing required view fails
 * in the constructor, and a second unbind throws because target is already null.
 */
package com.qualetec.raddio.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class MyRadiosFragment_ViewBinding implements Unbinder {
  private MyRadiosFragment target;

  private View viewBtnAdd;

  public MyRadiosFragment_ViewBinding(final MyRadiosFragment target, View source) {
    this.target = target;

    View view;
    target._list = Utils.findRequiredViewAsType(source, R.id.my_radios_list, "field '_list'", ListView.class);
    target.contentAd = Utils.findRequiredViewAsType(source, R.id.loContentAd, "field 'contentAd'", LinearLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.my_radios_empty_list, "field 'emptyView'");
    // The add button has no field. It is kept only in viewBtnAdd so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.my_radios_btn_add, "method 'onClickOnAddRadio'");
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOnAddRadio();
      }
    });
  }

  @Override
  public void unbind() {
    MyRadiosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._list = null;
    target.contentAd = null;
    target.emptyView = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
