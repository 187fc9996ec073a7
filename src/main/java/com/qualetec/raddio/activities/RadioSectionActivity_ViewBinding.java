/*
 * Wires RadioSectionActivity's toolbar back button to onClickOnBack after the base binding runs.
 * Unbind detaches that listener before unbinding the base.
 */
package com.qualetec.raddio.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class RadioSectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RadioSectionActivity target;

  private View view7f080317;

  public RadioSectionActivity_ViewBinding(RadioSectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RadioSectionActivity_ViewBinding(final RadioSectionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back_button, "method 'onClickOnBack'");
    view7f080317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener drops the view's reference to the activity.
    view7f080317.setOnClickListener(null);
    view7f080317 = null;

    super.unbind();
  }
}
