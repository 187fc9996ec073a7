/*
 * Drives Google Mobile Ads for the app through one shared instance that always uses the latest
 * Context given to getInstance. Interstitials are loaded and shown on demand, with a 30 s minimum
 * gap after one opens and a 6 s limit for the ad to answer. Native ads are either placed straight
 * into a given layout or fetched into the cached mNativeAds list. The list helpers insert those
 * cached ads into radio lists before every 15th radio, so loadNativeAd(listener) or
 * resetAndloadNativeAd must have filled the cache first. A separate banner for the player is
 * preloaded at a size chosen from stored dimensions.
 */
package com.qualetec.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.listeners.LoadAdsListener;
import com.qualetec.raddio.model.Ad;
import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {

    private AdsManager(Context context){
        mContext = context;
    }

    /**
     * The instance is created once under a class lock. Every call then replaces its context with
     * the caller's, so later ad loads and string lookups use the most recent context.
     */
    public static AdsManager getInstance(Context context){
        if(INSTANCE == null){
            synchronized (AdsManager.class){
                if(INSTANCE == null){
                    INSTANCE = new AdsManager(context);
                }
            }
        }
        // An Activity passed here stays referenced by the singleton until another call replaces
        // it.
        INSTANCE.mContext = context;
        return INSTANCE;
    }

    //SINGLETON
    private static AdsManager INSTANCE;

    /**
     * The listener hears one outcome: onAdClosed when skipped or on exception, onAdFailedToLoad
     * when the load fails, or onAdFailedToLoad(0) when the ad has not opened in time.
     */
    public void loadAndShowInterstitial(final AdListener listener){
        // Example: if an ad opened at t=0 and this runs at t=20 000 ms, diff is 20 000, which is
        // not above 30 000, so the listener gets onAdClosed and nothing loads. At t=31 000 a new
        // load starts. Before any ad has opened, mLastShowedTime is 0 and the check passes.
        long now = System.currentTimeMillis();
        long diff = now - mLastShowedTime;
        if (diff <= MIN_TIME_TO_SHOW_INTERSTISIAL) {
            Log.i("Beldatro", "Se mostro Ad hace poco tiempo");
            if (listener != null)
                listener.onAdClosed();
            return;
        }
        // While recording, no interstitial is loaded, and the skip is reported as closed.
        if(RaddioApplication.isRecording()){
            Log.i("Beldatro", "Esta grabando");
            if (listener != null)
                listener.onAdClosed();
            return;
        }
        // The flag is reset on each call so that the timeout posted next can fire for this
        // request; it must be reset before the timer is posted.
        mHasReturnInterstisial = false;
        //Si el intersticial no responde a tiempo se informa como fallido
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mHasReturnInterstisial) {
                    if (listener != null)
                        listener.onAdFailedToLoad(0);
                    mHasReturnInterstisial = true;
                }
            }
        }, MAX_TIME_TO_SHOW_INTERSTISIAL);
        try {
            //Cargamos el siguiente intersticial
            Log.i("Beldatro", "Load new interstisial " + String.valueOf(mHasReturnInterstisial));
            // A new InterstitialAd is built on every call and bound to the current mContext.
            mInterstisial = new InterstitialAd(mContext);
            mInterstisial.setAdUnitId(mContext.getString(R.string.admob_interstisial_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstisial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The failure is the answer, so the pending timeout reports nothing more.
                    mHasReturnInterstisial = true;
                    if (listener != null)
                        listener.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    Log.i("Beldatro", "onAdLoaded 2 " + String.valueOf(mHasReturnInterstisial));
                    if (mInterstisial != null) {
                        mInterstisial.show();
                        //a nulo por si la activity se detuvo y no existe la referencia
                        mInterstisial = null;
                    }
                    super.onAdLoaded();
                    if (listener != null)
                        listener.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (listener != null)
                        listener.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening the ad marks it as returned, which disarms the pending timeout, and
                    // starts the 30 s in which no other interstitial is shown.
                    mHasReturnInterstisial = true;
                    mLastShowedTime = System.currentTimeMillis();
                }

            });
            mInterstisial.loadAd(adRequest);
        } catch (Exception e) {
            Log.i("Beldatro", "Load Ad exception " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            mHasReturnInterstisial = true;
            if (listener != null)
                listener.onAdClosed();
        }
    }

    /**
     * Number of native ads the recursive loader requests per round; with 1, a single request is
     * made.
     */
    private int NUMBER_OF_ADS = 1;

    private static long DELAY_TIME = 50000;

    /**
     * Minimum gap in ms between the last opened interstitial and a new load.
     */
    private static long MIN_TIME_TO_SHOW_INTERSTISIAL = 30000;

    /**
     * Time in ms an interstitial has to open or fail before the listener is told it failed.
     */
    private static long MAX_TIME_TO_SHOW_INTERSTISIAL = 6000;

    private Context mContext;

    private InterstitialAd mInterstisial;

    /**
     * Cache of native ads. loadNativeAd(listener) appends to it, resetAndloadNativeAd clears it,
     * and the list helpers read from it.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    /**
     * Set by setInitialAd. While it is non-null, the next resetAndloadNativeAd keeps the cache
     * instead of reloading, and clears this field.
     */
    private NativeAd mInitialAd = null;

    private long mLastTime = 0;

    /**
     * Time the last interstitial opened; it stays 0 until one opens.
     */
    private long mLastShowedTime = 0;

    /**
     * Whether the current interstitial request has been answered. It is shared by the timeout
     * runnable and the ad callbacks so that the timeout stays silent once an answer arrives.
     */
    private boolean mHasReturnInterstisial = false;

    /**
     * Loads one native ad, either app-install or content, and inflates the matching layout with
     * its assets. The result replaces all children of the given layout and is not added to the
     * cache. A failure is ignored and leaves the layout unchanged.
     */
    public void loadNativeAd(LayoutInflater inflater, final ViewGroup layout) {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.admob_native_id));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                try {
                    // The context test reads as (Activity and not finishing) or not an Activity. A
                    // finishing Activity gets no view; an application context always does.
                    if(layout != null && (mContext != null && (mContext instanceof Activity && !((Activity)mContext).isFinishing() || !(mContext instanceof Activity)))){
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) inflater.inflate(R.layout.ad_app_install, null);
                        populateAppInstallAdView(appInstallAd, adView);
                        layout.removeAllViews();
                        layout.addView(adView);
                    }
                } catch (Exception e) {
                }
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                try {
                    if(layout != null && (mContext != null && (mContext instanceof Activity && !((Activity)mContext).isFinishing() || !(mContext instanceof Activity)))){
                        NativeContentAdView adView = (NativeContentAdView) inflater.inflate(R.layout.ad_content, null);
                        populateContentAdView(contentAd, adView);
                        layout.removeAllViews();
                        layout.addView(adView);
                    }
                } catch (Exception e) {
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * First registers each asset view by its id, then fills the headline, body, button and icon.
     * Price and star rating are hidden when the ad supplies none. setNativeAd comes last so that
     * the ad is tied to views that are already populated.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Without a logo, the content ad's first image is shown in the logo view. With neither a
        // logo nor images, the logo view is hidden.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            List<NativeAd.Image> images = nativeContentAd.getImages();

            if (images.size() > 0) {
                ((ImageView) adView.getLogoView()).setImageDrawable(images.get(0).getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            } else {
                adView.getLogoView().setVisibility(View.GONE);
            }
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Replaces each Ad placeholder with the cached native ads, in order. Example with one cached
     * ad and [Ad, r1…r15, Ad, r16]: the first Ad becomes ad 0 and fuente becomes 1. The second Ad
     * finds fuente equal to the cache size and is dropped. NativeAd entries already in the list
     * are kept and use up a slot. With an empty cache, placeholders are kept unchanged. A null
     * list returns null and an empty list returns a new empty list.
     */
    public List<Object> populateRadiosListWithNativeAds(List<Object> list) {
        if (list == null)
            return null;
        if (!list.isEmpty()) {
            List<Object> newList = new ArrayList<>();
            int fuente = 0;
            for (Object object : list) {
                if (object instanceof Ad && !mNativeAds.isEmpty()) {
                    if (fuente < mNativeAds.size())
                        newList.add(mNativeAds.get(fuente));
                    else continue;
                } else {
                    newList.add(object);
                    if (!(object instanceof NativeAd))
                        continue;
                }
                fuente++;
            }
            return newList;
        }
        return new ArrayList<>();
    }

    /**
     * Inserts a new Ad placeholder before the radios at indices 0, 15, 30 and so on. Example: 20
     * radios give a placeholder, r0–r14, a placeholder, r15–r19, for 22 items.
     */
    public List<Object> populateRadiosListWithSpacesForNativeAds(List<Radio> list) {
        if (list == null)
            return null;
        if (!list.isEmpty()) {
            List<Object> newList = new ArrayList<>();
            for (int x = 0; x < list.size(); x++) {
                if (x % 15 == 0)
                    newList.add(new Ad());
                newList.add(list.get(x));
            }
            return newList;
        }
        return new ArrayList<>();
    }

    //Ya cargamos los Natives, ahora debemos rellenar el espacio con los Natives cargados
    public List<Object> populateRadiosListWithAlreadyLoadedAds(List<Radio> list) {
        if (list == null)
            return null;
        if (!list.isEmpty()) {
            List<Object> newList = new ArrayList<>();
            int fuente = 0;
            for (int x = 0; x < list.size(); x++) {
                if (x % 15 == 0) {
                    newList.add(mNativeAds.get(fuente % mNativeAds.size()));
                    fuente++;
                }
                newList.add(list.get(x));
            }
            return newList;
        }
        return new ArrayList<>();
    }

    /**
     * Starts the recursive native load with a count of 0.
     */
    public void loadNativeAd(LoadAdsListener listener) {
        loadNativeAd(0, listener);
    }

    /**
     * Each result, whether a loaded ad or a failure, calls this again with count+1. Once the count
     * reaches NUMBER_OF_ADS the listener gets onLoadFinished. With NUMBER_OF_ADS at 1, this makes
     * one request, and its callback finishes the chain. Loaded ads are appended to mNativeAds. An
     * exception ends the chain at once, and the listener must be non-null.
     */
    private void loadNativeAd(final int adsCount, final LoadAdsListener listener) {
        try {
            if (adsCount >= NUMBER_OF_ADS) {
                listener.onLoadFinished();
                return;
            }
            AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getString(R.string.admob_native_id));
            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    mNativeAds.add(appInstallAd);
                    loadNativeAd(adsCount + 1, listener);
                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    mNativeAds.add(contentAd);
                    loadNativeAd(adsCount + 1, listener);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadNativeAd(adsCount + 1, listener);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            listener.onLoadFinished();
        }
    }

    /**
     * With no initial ad pinned, clears the cache and loads again. Otherwise it unpins the ad and
     * finishes at once, so the first reset after setInitialAd reuses the cached ads.
     */
    public void resetAndloadNativeAd(LoadAdsListener listener) {
        if (mInitialAd == null) {
            mNativeAds.clear();
            loadNativeAd(0, listener);
        } else {
            mInitialAd = null;
            listener.onLoadFinished();
        }
    }

    /**
     * Pins the first cached ad. With an empty cache, get(0) throws, the exception is swallowed,
     * and mInitialAd keeps its previous value.
     */
    public void setInitialAd() {
        try {
            mInitialAd = mNativeAds.get(0);
        } catch (Exception e) {
        }
    }

    private AdView playerAd = null;

    /**
     * True only after the latest banner load succeeded; each preload resets it to false.
     */
    private boolean playerAdLoaded = false;

    /**
     * Reads the stored player ad width and height and does nothing if either is 0. Otherwise it
     * picks the largest standard size that fits. Example: 320×100 fails the 300×250 medium
     * rectangle on height but fits the 320×100 large banner, so it uses LARGE_BANNER.
     */
    public void preloadAds() {
        int width = SharedPreferencesManager.getPlayerAdWidth(mContext);
        int height = SharedPreferencesManager.getPlayerAdHeight(mContext);
        if (width == 0 || height == 0) return;
        try {
            playerAd = new AdView(mContext);
            playerAd.setAdUnitId(mContext.getString(R.string.admob_banner_id));
            //El tamaño mas grande que entre en el espacio disponible
            if (width >= AdSize.MEDIUM_RECTANGLE.getWidth() && height >= AdSize.MEDIUM_RECTANGLE.getHeight())
                playerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            else if (width >= AdSize.LARGE_BANNER.getWidth() && height >= AdSize.LARGE_BANNER.getHeight())
                playerAd.setAdSize(AdSize.LARGE_BANNER);
            else playerAd.setAdSize(AdSize.BANNER);
            playerAdLoaded = false;
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            playerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    playerAdLoaded = false;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    playerAdLoaded = true;
                }
            });
            playerAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the banner even before it has loaded, so callers check isPlayerAdAvaiable first.
     */
    public AdView getPlayerAd() {
        return playerAd;
    }

    public boolean isPlayerAdAvaiable() {
        return playerAd != null && playerAdLoaded;
    }
}
