/** Stand-in for Google Mobile Ads (not served here): the content native ad. */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * Native ad for content: headline, body, advertiser, call to action, logo and images. The
 * stand-in loader never produces one.
 */
public abstract class NativeContentAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();

    public abstract NativeAd.Image getLogo();

    public abstract List<NativeAd.Image> getImages();

    /**
     * Hears that a content ad has loaded.
     */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }
}
