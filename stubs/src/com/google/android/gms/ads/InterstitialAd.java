/** Stand-in for Google Mobile Ads (not served here): the full-screen ad, which never loads. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad. Every load ends in onAdFailedToLoad, so there is never anything to show.
 */
public final class InterstitialAd {

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.fail(mAdUnitId, mAdListener);
    }

    /**
     * Nothing is ever loaded, so nothing is shown.
     */
    public void show() {
    }
}
