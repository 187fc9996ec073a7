/*
 * Binds RadioActivity's drawer layout field and wires the toolbar back button to onClickOnBack, on
 * top of what the base binding sets up. Unbind clears the field and detaches the listener, then
 * defers to the base unbind.
 */
package com.qualetec.raddio.activities;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class RadioActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RadioActivity target;

  private View view7f080317;

  public RadioActivity_ViewBinding(RadioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RadioActivity_ViewBinding(final RadioActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    View view;
    // The view is kept in a field so unbind can detach its listener. The debouncing listener drops
    // repeated clicks that arrive before the first one is handled.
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
    RadioActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;

    view7f080317.setOnClickListener(null);
    view7f080317 = null;

    super.unbind();
  }
}
