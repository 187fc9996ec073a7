/*
 * Binds a ReportActivity straight to its views, with no base binding. It fills the email and
 * message fields and sends clicks on the close and send buttons to onClickOnClose and
 * onClickOnSend. unbind reverses each step, detaching both listeners, and may run only once.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View view7f080279;

  private View view7f08027a;

  /**
   * Looks views up under the window's decor view, so it belongs after setContentView; a missing id
   * or wrong view type throws at once.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.report_input_email, "field 'mEmail'", EditText.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.report_input_message, "field 'mMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.report_btn_close, "method 'onClickOnClose'");
    view7f080279 = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has moved
    // past the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_btn_send, "method 'onClickOnSend'");
    view7f08027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnSend();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;
    target.mMessage = null;

    view7f080279.setOnClickListener(null);
    view7f080279 = null;
    view7f08027a.setOnClickListener(null);
    view7f08027a = null;
  }
}
