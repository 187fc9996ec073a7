/*
 * Connects RecordProcessActivity's cancel button to onClickOnCancel through a debouncing listener,
 * and unbind detaches it. It binds no fields and has no base binding.
 */
package com.qualetec.raddio.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class RecordProcessActivity_ViewBinding implements Unbinder {
  private RecordProcessActivity target;

  private View view7f080251;

  /**
   * Binds against the decor view, so the activity calls ButterKnife.bind after setContentView.
   */
  public RecordProcessActivity_ViewBinding(RecordProcessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordProcessActivity_ViewBinding(final RecordProcessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.processing_record_btn_cancel, "method 'onClickOnCancel'");
    view7f080251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnCancel();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080251.setOnClickListener(null);
    view7f080251 = null;
  }
}
