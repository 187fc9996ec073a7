/*
 * Binds RecordEditNameActivity's name input and connects its close and save buttons to
 * onClickOnClose and onClickOnSend through debouncing listeners. Unbind clears the field and both
 * listeners. It implements Unbinder directly and has no base binding, matching an activity that
 * extends plain Activity.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class RecordEditNameActivity_ViewBinding implements Unbinder {
  private RecordEditNameActivity target;

  private View view7f080271;

  private View view7f080272;

  /**
   * Binds against the window's decor view, so the content must be set first; the activity calls
   * ButterKnife.bind after setContentView.
   */
  public RecordEditNameActivity_ViewBinding(RecordEditNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordEditNameActivity_ViewBinding(final RecordEditNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // member in that error.
    target.mName = Utils.findRequiredViewAsType(source, R.id.record_name_input, "field 'mName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.record_btn_close, "method 'onClickOnClose'");
    view7f080271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_name_btn_save, "method 'onClickOnSend'");
    view7f080272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnSend();
      }
    });
  }

  @Override
  public void unbind() {
    RecordEditNameActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;

    view7f080271.setOnClickListener(null);
    view7f080271 = null;
    view7f080272.setOnClickListener(null);
    view7f080272 = null;
  }
}
