package com.qualetec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that can play a page's video fullscreen. Fullscreen itself is done by the
 * VideoEnabledWebChromeClient set on it; the view remembers that client so it can tell whether a
 * video is showing fullscreen.
 */
public class VideoEnabledWebView extends WebView {

    private VideoEnabledWebChromeClient mVideoEnabledWebChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof VideoEnabledWebChromeClient) {
            mVideoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    /**
     * While a video is fullscreen, back first leaves fullscreen instead of going back in the
     * page's history.
     */
    @Override
    public boolean canGoBack() {
        return (mVideoEnabledWebChromeClient != null && mVideoEnabledWebChromeClient.isVideoFullscreen())
                || super.canGoBack();
    }

    @Override
    public void goBack() {
        if (mVideoEnabledWebChromeClient != null && mVideoEnabledWebChromeClient.isVideoFullscreen()) {
            mVideoEnabledWebChromeClient.onHideCustomView();
        } else {
            super.goBack();
        }
    }
}
