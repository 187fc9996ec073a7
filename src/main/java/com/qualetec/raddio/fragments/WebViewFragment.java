/*
 * Shows a radio's Facebook or Twitter page inside a WebView, with back, refresh and forward
 * buttons. newInstance stores the radio and which page to show; onActivityCreated sets up the web
 * view and then calls updateRadioData. That method fetches the radio again when the chosen handle
 * is missing, and onUpdatedRadio turns the handle into a URL. loadUrl then either loads that URL
 * or shows the empty alert. Links stay inside the view through InsideWebViewClient, and the chrome
 * client switches the window to fullscreen while a video plays.
 */
package com.qualetec.raddio.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.callbacks.RadioCallback;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.VideoEnabledWebChromeClient;
import com.qualetec.utils.VideoEnabledWebView;

public class WebViewFragment extends BaseFragment {

	/**
	 * The radio and page kind are set as fields, not as arguments; both must be set before
	 * onActivityCreated for anything to load.
	 */
	public static WebViewFragment newInstance(Radio radio, WebviewUrl url) {
		WebViewFragment fragment = new WebViewFragment();
		fragment.setRadio(radio);
		fragment.setWebviewUrl(url);
		return fragment;
	}

	@BindView(R.id.webview) VideoEnabledWebView mWebView;
	@BindView(R.id.webview_container) View mWebviewContainer;
	@BindView(R.id.webview_progress) ProgressBar mProgress;
	@BindView(R.id.webview_root_container) View mRootContainer;
	@BindView(R.id.webview_video_layout) RelativeLayout mVideoLayout;
	@BindView(R.id.webview_non_video_layout) RelativeLayout mNonVideoLayout;
	@BindView(R.id.webview_empty_alert) View mEmptyAlert;

	private Radio mRadio;
	private String mRootUrl;

	private WebviewUrl mWebviewUrl;

	private VideoEnabledWebChromeClient webChromeClient;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

		ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has bound the views, and before any URL is loaded, so the
		// clients are already in place.
		initWebView();
		if (mRadio != null) {
			updateRadioData();
		}
	}

	@SuppressLint({"SetJavaScriptEnabled"})
	private void initWebView() {

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);

		View loadingVideoView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);

		webChromeClient = new VideoEnabledWebChromeClient(mNonVideoLayout, mVideoLayout, loadingVideoView, mWebView) {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar is hidden from 90 percent onward, before the page has fully loaded.
				if (progress < 90) showProgress();
				else hideProgress();
			}
		};

		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				if (fullscreen) {
					// Entering fullscreen hides the status bar and keeps the screen on; on API 14
					// and above the system bars are also dimmed.
					WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getActivity().getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				} else {
					WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
					// Clears only these two flags with AND NOT, so any other window flags are left
					// as they were.
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getActivity().getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}

			}
		});
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(new InsideWebViewClient());
	}

	private void updateRadioData() {
		// mProgress is null until the views are bound, so a call before that does nothing.
		if (!isAlive() || mProgress == null) return;
		if (mRadio != null) {
			mProgress.setVisibility(View.VISIBLE);
			// The radio is fetched again only when the handle for the chosen page is null or
			// empty, for example FACEBOOK with no Fb value; otherwise the stored radio is used
			// directly.
			if ((mWebviewUrl == WebviewUrl.FACEBOOK && (mRadio.getFb() == null || mRadio.getFb().isEmpty())) ||
				(mWebviewUrl == WebviewUrl.TWITTER && (mRadio.getTw() == null || mRadio.getTw().isEmpty()))) {
				RaddioApplication.getAPIController().getRadio(mRadio.getId(), new RadioCallback() {
					@Override
					public void onSuccess(Radio radio) {
						try {
							if (!isAlive()) return;
							mRadio = radio;
							onUpdatedRadio();
						} catch (Exception e) {}
					}

					@Override
					public void onError(String error) {
						try {
							if (!isAlive()) return;
							// On error the URL is cleared, so loadUrl shows the empty alert.
							mRootUrl = null;
							loadUrl();
						} catch (Exception e) {}
					}
				});
			} else {
				onUpdatedRadio();
			}
		}
	}

	private void onUpdatedRadio() {
		if (mRadio == null || mWebviewUrl == null) return;
		switch (mWebviewUrl) {
			case FACEBOOK: {
				mRootUrl = mRadio.getFb();
				if (!URLUtil.isValidUrl(mRootUrl)) {
					if (mRadio.getFb() != null && !mRadio.getFb().isEmpty()) {
						mRootUrl = "https://www.facebook.com/" + mRadio.getFb();
					}
				}
				break;
			}
			case TWITTER: {
				mRootUrl = mRadio.getTw();
				if (!URLUtil.isValidUrl(mRootUrl)) {
					if (mRadio.getTw() != null && !mRadio.getTw().isEmpty()) {
						mRootUrl = "https://www.twitter.com/" + mRadio.getTw();
					}
				}
				break;
			}
		}
		loadUrl();
	}

	private void loadUrl() {
		try {
			// History is cleared each time the root page is loaded, so the back button goes no
			// further back than this page.
			mWebView.clearHistory();
			if (mRootUrl != null && !mRootUrl.isEmpty()) {
				mWebView.loadUrl(mRootUrl);
				mWebviewContainer.setVisibility(View.VISIBLE);
				mEmptyAlert.setVisibility(View.GONE);
			} else {
				mWebviewContainer.setVisibility(View.GONE);
				mEmptyAlert.setVisibility(View.VISIBLE);
				// The progress bar is hidden here because no page load will follow to hide it.
				mProgress.setVisibility(View.GONE);
			}
		} catch (Exception e) {}
	}

	public void setRadio(Radio mRadio) {
		this.mRadio = mRadio;
	}

	public void setWebviewUrl(WebviewUrl mWebviewUrl) {
		this.mWebviewUrl = mWebviewUrl;
	}

	/**
	 * Returns true when the web view used the back press, and false when the caller should handle
	 * it.
	 */
	public boolean goBack() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	private class InsideWebViewClient extends WebViewClient {
		/**
		 * Returning true after loading the URL here keeps every link in this WebView instead of
		 * passing it to another app. Once the fragment is no longer alive, the link is dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (!isAlive() || mWebView == null) return true;
				view.loadUrl(url);
			} catch (Exception e) {}
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Passes the resume on to the web view, which onPause paused.
			if (isAlive() && mWebView != null) mWebView.onResume();
		} catch (Exception e) {}
		setBackButtonEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) mWebView.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			if (mWebView != null) {
				mWebView.onPause();
				mWebView.destroy();
			}
		} catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void showProgress() {
		try {
			if (!isAlive()) return;
			if (mProgress == null) return;
			// Returns early when the bar already has the wanted state, since onProgressChanged
			// calls this on every progress change.
			if (mProgress.getVisibility() == View.VISIBLE) return;
			mProgress.setVisibility(View.VISIBLE);
		} catch (Exception e) {}
	}

	public void hideProgress() {
		try {
			if (!isAlive()) return;
			if (mProgress == null) return;
			if (mProgress.getVisibility() == View.GONE) return;
			mProgress.setVisibility(View.GONE);
		} catch (Exception e) {}
	}

	public enum WebviewUrl {
		FACEBOOK, TWITTER
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Lays the views out again in place after a configuration change such as rotation.
		mRootContainer.requestLayout();

	}

	@OnClick(R.id.webview_action_back)
	public void onClickBack() {
		mWebView.copyBackForwardList();
		// When there is no history left, the root page is loaded again through updateRadioData.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			updateRadioData();
		}
	}

	@OnClick(R.id.webview_action_refresh)
	public void onClickRefresh() {
		updateRadioData();
	}

	@OnClick(R.id.webview_action_next)
	public void onClickNext() {
		if (mWebView.canGoForward()) {
			mWebView.goForward();
		}
	}
}
