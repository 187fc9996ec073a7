/*
 * Binds a PlayerFragment to its inflated layout with ButterKnife helpers. The constructor looks up
 * each required view by id, assigns it to the fragment's fields and attaches debouncing click
 * listeners that call the fragment's handlers. Five of those clicked views are also kept in
 * private fields so that unbind can detach their listeners. unbind nulls the fragment's view
 * fields, clears the listeners and drops the target, so it may run only once per binding. The
 * comments text and the comment button both route to onClickOnShowComments.
 */
package com.qualetec.raddio.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can still reach it
   * after the fragment's fields are nulled.
   */
  private View view7f08023c;

  private View view7f08024d;

  private View view7f08023a;

  private View view7f08024b;

  private View view7f080259;

  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source hierarchy, and the quoted
    // string names the field in that error.
    target.btnPrevious = Utils.findRequiredView(source, R.id.player_btn_previous, "field 'btnPrevious'");
    target.btnNext = Utils.findRequiredView(source, R.id.player_btn_next, "field 'btnNext'");
    target.mRootView = Utils.findRequiredView(source, R.id.selectedFragment, "field 'mRootView'");
    target.mDial = Utils.findRequiredViewAsType(source, R.id.radio_dial, "field 'mDial'", TextView.class);
    target.radioLocation = Utils.findRequiredViewAsType(source, R.id.radio_location, "field 'radioLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_btn_info, "field 'btnInfo' and method 'onClickOnInfo'");
    target.btnInfo = view;
    view7f08023c = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onClickOnInfo does not fire twice
    // for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnInfo();
      }
    });
    target.radioImage = Utils.findRequiredViewAsType(source, R.id.imagen_radio, "field 'radioImage'", ImageView.class);
    target.touchSurface = Utils.findRequiredView(source, R.id.player_touch_surface, "field 'touchSurface'");
    target.contentAd = Utils.findRequiredViewAsType(source, R.id.player_ad_container, "field 'contentAd'", ViewGroup.class);
    target.imageAdContainer = Utils.findRequiredView(source, R.id.player_image_ad_container, "field 'imageAdContainer'");
    target.lastCommentMessage = Utils.findRequiredViewAsType(source, R.id.player_last_comment_message, "field 'lastCommentMessage'", TextView.class);
    target.lastCommentUser = Utils.findRequiredViewAsType(source, R.id.player_last_comment_user, "field 'lastCommentUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_show_more_comments, "field 'moreComments' and method 'onClickOnShowComments'");
    // castView checks that the view is a TextView and throws otherwise, while the untyped view is
    // kept for the listener.
    target.moreComments = Utils.castView(view, R.id.player_show_more_comments, "field 'moreComments'", TextView.class);
    view7f08024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnShowComments();
      }
    });
    // This uses the same handler as moreComments, so tapping either the text or the button opens
    // the comments.
    view = Utils.findRequiredView(source, R.id.player_btn_comment, "field 'btnComment' and method 'onClickOnShowComments'");
    target.btnComment = view;
    view7f08023a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnShowComments();
      }
    });
    target.commentLoading = Utils.findRequiredView(source, R.id.player_comment_loading, "field 'commentLoading'");
    view = Utils.findRequiredView(source, R.id.player_own_banner, "field 'ownBanner' and method 'onClickOnBanner'");
    target.ownBanner = view;
    view7f08024b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnBanner();
      }
    });
    target.verifiedIccon = Utils.findRequiredView(source, R.id.verified_accout, "field 'verifiedIccon'");
    // The record button is bound only for its click and has no fragment field, so view7f080259 is
    // its only reference here.
    view = Utils.findRequiredView(source, R.id.radio_btn_start_stop_record, "method 'onClickOnStartRecord'");
    view7f080259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnStartRecord();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPrevious = null;
    target.btnNext = null;
    target.mRootView = null;
    target.mDial = null;
    target.radioLocation = null;
    target.btnInfo = null;
    target.radioImage = null;
    target.touchSurface = null;
    target.contentAd = null;
    target.imageAdContainer = null;
    target.lastCommentMessage = null;
    target.lastCommentUser = null;
    target.moreComments = null;
    target.btnComment = null;
    target.commentLoading = null;
    target.ownBanner = null;
    target.verifiedIccon = null;

    // Listeners are removed through the private fields because the fragment's own fields were
    // nulled above.
    view7f08023c.setOnClickListener(null);
    view7f08023c = null;
    view7f08024d.setOnClickListener(null);
    view7f08024d = null;
    view7f08023a.setOnClickListener(null);
    view7f08023a = null;
    view7f08024b.setOnClickListener(null);
    view7f08024b = null;
    view7f080259.setOnClickListener(null);
    view7f080259 = null;
  }
}
