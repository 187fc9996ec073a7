/*
 * Binds a SearchActivity to its search underline and root container views and routes toolbar
 * back-button clicks to onClickOnBack, on top of the base activity binding.
 */
package com.qualetec.raddio.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View view7f080317;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    // The base binding is made first and released last in unbind, after this class clears its own
    // fields and listener.
    super(target, source);

    this.target = target;

    View view;
    target.mSearchUnderline = Utils.findRequiredView(source, R.id.search_underline, "field 'mSearchUnderline'");
    target.mRootContainer = Utils.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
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
    SearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchUnderline = null;
    target.mRootContainer = null;

    view7f080317.setOnClickListener(null);
    view7f080317 = null;

    super.unbind();
  }
}
