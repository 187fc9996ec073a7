/*
 * Binds a SelectCityActivity to the location field, the root container, the city recycler and the
 * recycler's progress view and container. It also forwards toolbar back-button clicks to
 * onClickOnBack, on top of the base activity binding. unbind clears these five fields and the
 * listener before releasing the base binding.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class SelectCityActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectCityActivity target;

  private View view7f080317;

  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run; a missing id or
    // wrong view type throws.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.filter_location, "field 'mLocation'", EditText.class);
    target.mRootContainer = Utils.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
    target.mLocationRecylcerView = Utils.findRequiredViewAsType(source, R.id.filters_location_recycler, "field 'mLocationRecylcerView'", RecyclerView.class);
    target.mLocationProgress = Utils.findRequiredView(source, R.id.location_progress, "field 'mLocationProgress'");
    target.mLocationRecyclerContainer = Utils.findRequiredView(source, R.id.filters_location_recycler_container, "field 'mLocationRecyclerContainer'");
    view = Utils.findRequiredView(source, R.id.toolbar_back_button, "method 'onClickOnBack'");
    view7f080317 = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has moved
    // past the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnBack();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocation = null;
    target.mRootContainer = null;
    target.mLocationRecylcerView = null;
    target.mLocationProgress = null;
    target.mLocationRecyclerContainer = null;

    view7f080317.setOnClickListener(null);
    view7f080317 = null;

    super.unbind();
  }
}
