package com.qualetec.raddio.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;
import com.qualetec.utils.VideoEnabledWebView;

/**
 * Binds WebViewFragment's web view, its containers and progress bar, and wires the back, refresh
 * and forward buttons. Each required lookup throws if its id is missing from the inflated layout.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  private View viewActionBack;

  private View viewActionRefresh;

  private View viewActionNext;

  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", VideoEnabledWebView.class);
    target.mWebviewContainer = Utils.findRequiredView(source, R.id.webview_container, "field 'mWebviewContainer'");
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'mProgress'", ProgressBar.class);
    target.mRootContainer = Utils.findRequiredView(source, R.id.webview_root_container, "field 'mRootContainer'");
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.webview_video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mNonVideoLayout = Utils.findRequiredViewAsType(source, R.id.webview_non_video_layout, "field 'mNonVideoLayout'", RelativeLayout.class);
    target.mEmptyAlert = Utils.findRequiredView(source, R.id.webview_empty_alert, "field 'mEmptyAlert'");
    // The three navigation buttons are bound only for their clicks. Each view is kept so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.webview_action_back, "method 'onClickBack'");
    viewActionBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_action_refresh, "method 'onClickRefresh'");
    viewActionRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_action_next, "method 'onClickNext'");
    viewActionNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // unbind can run only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mWebviewContainer = null;
    target.mProgress = null;
    target.mRootContainer = null;
    target.mVideoLayout = null;
    target.mNonVideoLayout = null;
    target.mEmptyAlert = null;

    viewActionBack.setOnClickListener(null);
    viewActionBack = null;
    viewActionRefresh.setOnClickListener(null);
    viewActionRefresh = null;
    viewActionNext.setOnClickListener(null);
    viewActionNext = null;
  }
}
