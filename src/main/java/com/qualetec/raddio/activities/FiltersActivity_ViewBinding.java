/*
 * Connects FiltersActivity's fields and click handlers to its layout, on top of the bindings made
 * by BaseActivity_ViewBinding. The superclass constructor runs first. Then the genre views are
 * looked up in the root view, the clear-genre view is both stored as mClearGenre and wired to
 * clearGenre, and the toolbar back button is wired to onClickOnBack. unbind clears this class's
 * references and listeners before delegating to super.unbind.
 */
package com.qualetec.raddio.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class FiltersActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FiltersActivity target;

  private View view2131231044;

  private View view2131231511;

  public FiltersActivity_ViewBinding(FiltersActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FiltersActivity_ViewBinding(final FiltersActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted text names the field or method in that error.
    target.mGenre = Utils.findRequiredViewAsType(source, R.id.filter_genre, "field 'mGenre'", EditText.class);
    target.mRootContainer = Utils.findRequiredView(source, R.id.root_container, "field 'mRootContainer'");
    target.mGenreRecylcerView = Utils.findRequiredViewAsType(source, R.id.filters_genre_recycler, "field 'mGenreRecylcerView'", RecyclerView.class);
    target.mGenresProgress = Utils.findRequiredView(source, R.id.genres_progress, "field 'mGenresProgress'");
    target.mSelectedGenreTxt = Utils.findRequiredViewAsType(source, R.id.filter_selected_genre, "field 'mSelectedGenreTxt'", TextView.class);
    // This view is both a field and a click target, so it is assigned to the activity and also
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.filter_clear_genre, "field 'mClearGenre' and method 'clearGenre'");
    target.mClearGenre = view;
    view2131231044 = view;
    // Debouncing drops taps that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearGenre();
      }
    });
    target.mGenreContainer = Utils.findRequiredView(source, R.id.filters_genre_container, "field 'mGenreContainer'");
    view = Utils.findRequiredView(source, R.id.toolbar_back_button, "method 'onClickOnBack'");
    view2131231511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnBack();
      }
    });
  }

  @Override
  public void unbind() {
    FiltersActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGenre = null;
    target.mRootContainer = null;
    target.mGenreRecylcerView = null;
    target.mGenresProgress = null;
    target.mSelectedGenreTxt = null;
    target.mClearGenre = null;
    target.mGenreContainer = null;

    view2131231044.setOnClickListener(null);
    view2131231044 = null;
    view2131231511.setOnClickListener(null);
    view2131231511 = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}
