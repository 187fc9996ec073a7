/*
 * Binds the container's location label and sends its taps to onClickOnSelectLocation through a
 * debouncing listener, which drops taps that follow too closely on an earlier one.
 */
package com.qualetec.raddio.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class AllRadiosContainerFragment_ViewBinding implements Unbinder {
  private AllRadiosContainerFragment target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View viewSelectLocation;

  public AllRadiosContainerFragment_ViewBinding(final AllRadiosContainerFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, so a missing id fails with a message
    // naming both.
    view = Utils.findRequiredView(source, R.id.allradios_select_location, "field 'selectedLocation' and method 'onClickOnSelectLocation'");
    target.selectedLocation = Utils.castView(view, R.id.allradios_select_location, "field 'selectedLocation'", TextView.class);
    viewSelectLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnSelectLocation();
      }
    });
  }

  @Override
  public void unbind() {
    AllRadiosContainerFragment target = this.target;
    // Unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedLocation = null;

    // Detaching the listener drops its reference to the fragment, which the anonymous listener
    // holds through the final target parameter.
    viewSelectLocation.setOnClickListener(null);
    viewSelectLocation = null;
  }
}
