/*
 * Wires a RecordsActivity to its layout by finding the records list and the empty-state view and
 * sending toolbar back-button clicks to onClickOnBack. The base activity binding runs first in the
 * constructor and last in unbind, so the shared bindings outlive this class's own.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class RecordsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecordsActivity target;

  private View view7f080317;

  /**
   * Uses the window's decor view as the root, so the layout must already be set; a missing id
   * throws at once.
   */
  public RecordsActivity_ViewBinding(RecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordsActivity_ViewBinding(final RecordsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.records_list, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.records_empty_view, "field 'mEmptyView'");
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
    // Clearing target first makes a second unbind throw instead of touching released views.
    RecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;

    view7f080317.setOnClickListener(null);
    view7f080317 = null;

    super.unbind();
  }
}
