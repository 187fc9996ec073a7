/*
 * Connects AddLocalRadioActivity's four EditText fields and three click handlers to the views in
 * its layout, and undoes this on unbind. The constructor looks up each view by id and fails if one
 * is missing or has the wrong type. It keeps the three clickable views so unbind can detach their
 * listeners. unbind may run once; a second call throws.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class AddLocalRadioActivity_ViewBinding implements Unbinder {
  private AddLocalRadioActivity target;

  private View view7f080201;

  private View view7f080202;

  private View view7f080207;

  public AddLocalRadioActivity_ViewBinding(AddLocalRadioActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddLocalRadioActivity_ViewBinding(final AddLocalRadioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the description given, when the id is absent or the
    // view is not an EditText.
    target.mName = Utils.findRequiredViewAsType(source, R.id.new_radio_input_name, "field 'mName'", EditText.class);
    target.mDial = Utils.findRequiredViewAsType(source, R.id.new_radio_input_dial, "field 'mDial'", EditText.class);
    target.mURL = Utils.findRequiredViewAsType(source, R.id.new_radio_input_url, "field 'mURL'", EditText.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.new_radio_input_city, "field 'mCity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_radio_btn_close, "method 'onClickOnClose'");
    view7f080201 = view;
    // DebouncingOnClickListener ignores clicks that follow another too closely, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_radio_btn_save, "method 'onClickOnSave'");
    view7f080202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOnSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_radio_streaming_info, "method 'onClickOnInfoAboutStreaming'");
    view7f080207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOnInfoAboutStreaming();
      }
    });
  }

  @Override
  public void unbind() {
    AddLocalRadioActivity target = this.target;
    // target is cleared before anything else, so a second unbind fails here instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mDial = null;
    target.mURL = null;
    target.mCity = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // classes above.
    view7f080201.setOnClickListener(null);
    view7f080201 = null;
    view7f080202.setOnClickListener(null);
    view7f080202 = null;
    view7f080207.setOnClickListener(null);
    view7f080207 = null;
  }
}
