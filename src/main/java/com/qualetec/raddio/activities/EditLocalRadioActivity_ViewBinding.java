/*
 * Connects EditLocalRadioActivity to its layout by looking up the four text fields and three
 * buttons in a root view. It stores the fields on the activity and routes each button's clicks to
 * the matching handler. The button views are kept so that unbind can detach their listeners and
 * clear every reference; after that the binding can't be reused.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class EditLocalRadioActivity_ViewBinding implements Unbinder {
  private EditLocalRadioActivity target;

  private View view2131231233;

  private View view2131231234;

  private View view2131231239;

  public EditLocalRadioActivity_ViewBinding(EditLocalRadioActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public EditLocalRadioActivity_ViewBinding(final EditLocalRadioActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id isn't found or the view has another type; the quoted
    // text names the field or method in that error.
    target.mName = Utils.findRequiredViewAsType(source, R.id.new_radio_input_name, "field 'mName'", EditText.class);
    target.mDial = Utils.findRequiredViewAsType(source, R.id.new_radio_input_dial, "field 'mDial'", EditText.class);
    target.mURL = Utils.findRequiredViewAsType(source, R.id.new_radio_input_url, "field 'mURL'", EditText.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.new_radio_input_city, "field 'mCity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_radio_btn_close, "method 'onClickOnClose'");
    view2131231233 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap doesn't run a handler such as save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_radio_btn_save, "method 'onClickOnSave'");
    view2131231234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_radio_streaming_info, "method 'onClickOnInfoAboutStreaming'");
    view2131231239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnInfoAboutStreaming();
      }
    });
  }

  @Override
  public void unbind() {
    EditLocalRadioActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mDial = null;
    target.mURL = null;
    target.mCity = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    view2131231233.setOnClickListener(null);
    view2131231233 = null;
    view2131231234.setOnClickListener(null);
    view2131231234 = null;
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
  }
}
