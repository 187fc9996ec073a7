/*
 * A launch screen that records launch details and then decides where to go. It stores the radio id
 * from a deep-link "rid" parameter in RaddioApplication and notes whether the launch came from a
 * notification. After a fixed delay, users who have played a radio get an interstitial before
 * HomeActivity opens. Others go straight to HomeActivity. Native ad loading and ad preloading
 * start at the same time as the delay and do not hold up navigation.
 */
package com.qualetec.raddio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.AdsManager;
import com.qualetec.manager.SharedPreferencesManager;
import com.qualetec.raddio.listeners.LoadAdsListener;

import java.util.Timer;

public class SplashActivity extends BaseActivity {

    private final int SPLASH_DISPLAY_LENGHT = 1000; // 1 segundos
    Timer timer;
    boolean openedFromNotification = false;
    public static final String ARG_OPEN_FROM_NOTIFICATION = "openFromNotification";
    public static final String ARG_OPEN_FROM_PLAY_OF_NOTIFICATION = "openFromPlayOfNotification";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        trackScreenName(getString(R.string.analytics_screen_splash));

        Uri data = getIntent().getData();

        if (data != null) {
            // Only a present "rid" replaces the application's stored id; a URI without it leaves
            // any earlier value in place.
            String rid = data.getQueryParameter("rid");
            if (rid != null) {
                RaddioApplication.schemeRadioId = rid;
            }
        }

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(ARG_OPEN_FROM_NOTIFICATION)) {
                // The flag becomes true only when the extra exists and is true; a missing key or
                // false keeps the default false.
                if (getIntent().getExtras().getBoolean(ARG_OPEN_FROM_NOTIFICATION)) {
                    openedFromNotification = true;
                }
            }
        }


        new Handler().postDelayed(new Runnable() {

            public void run() {


                // The interstitial is shown only to users who have already played a radio, and
                // navigation then waits for the ad to close or fail to load.
                if (SharedPreferencesManager.userHasPlayedRadio(SplashActivity.this)) {
                    AdsManager.getInstance(SplashActivity.this).loadAndShowInterstitial(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            Log.i("Beldatro", "Splash onAdClosed");
                            super.onAdClosed();
                            // The play check is repeated inside each ad callback rather than
                            // reusing the earlier result.
                            if (SharedPreferencesManager.userHasPlayedRadio(SplashActivity.this)) {
                                openAllRadios();
                            } else {
                                openMain();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.i("Beldatro", "Splash onAdFailedToLoad");
                            super.onAdFailedToLoad(errorCode);
                            if (SharedPreferencesManager.userHasPlayedRadio(SplashActivity.this)) {
                                openAllRadios();
                            } else {
                                openMain();
                            }
                        }
                    });
                } else {
                    openMain();
                }
            }

        }, SPLASH_DISPLAY_LENGHT);

        // This request uses the application context, and when it finishes it sets the initial
        // native ad, separately from the delayed navigation above.
        AdsManager.getInstance(getApplicationContext()).loadNativeAd(new LoadAdsListener() {
            @Override
            public void onLoadFinished() {
                AdsManager.getInstance(getApplicationContext()).setInitialAd();
            }
        });
        AdsManager.getInstance(getApplicationContext()).preloadAds();
    }

    private void openAllRadios() {
        // The isFinishing guard stops a second Home launch if another path has already finished
        // this activity.
        if (!isFinishing()) {
            Log.i("Beldatro", "Start Home from OpenAllradios");
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            // Exactly one extra is sent: the notification flag when launched from a notification,
            // otherwise the request to start on all radios.
            if (openedFromNotification) {
                intent.putExtra("open_from_notification", openedFromNotification);
            } else {
                intent.putExtra("start_allradios", true);
            }
            startActivity(intent);
            finish();
        }
    }

    private void openMain() {
        if (!isFinishing()) {
            Log.i("Beldatro", "Start Home from OpenMain");
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            // Unlike openAllRadios, this always sends the notification flag, including when it is
            // false.
            intent.putExtra("open_from_notification", openedFromNotification);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.splash;
    }
}
