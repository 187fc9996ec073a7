/*
 * Covers the app's launch path with Robolectric. A launch leads to HomeActivity with its sections
 * list, footer and drawer fragments, and with the background service running. A saved played-radio
 * flag marks the next screen to open all radios, the ads manager reports a failed interstitial
 * once, and a radio deep link opens that radio once home has started.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.beldatro.R;
import com.google.android.gms.ads.AdListener;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.AdsManager;
import com.qualetec.manager.SharedPreferencesManager;
import com.qualetec.raddio.fragments.FooterFragment;
import com.qualetec.raddio.fragments.ListSeccionesFragment;
import com.qualetec.raddio.fragments.MyRadiosListFragment;
import com.qualetec.raddio.model.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: the app's start, from the launcher through the splash to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWithSectionsFooterAndDrawer() {
        AppHost.launch();
        HomeActivity home = AppHost.startNext(HomeActivity.class);
        FragmentManager fm = home.getSupportFragmentManager();
        assertTrue(fm.findFragmentById(R.id.home_container) instanceof ListSeccionesFragment);
        assertTrue(fm.findFragmentById(R.id.footer_fragment) instanceof FooterFragment);
        assertTrue(fm.findFragmentById(R.id.main_drawer_fragment) instanceof MyRadiosListFragment);
        // Default settings: the filter starts at the fallback country.
        assertEquals(5, RaddioApplication.getFilters().getSelectedLocation().getId());
        assertTrue(RaddioApplication.getInstance().isServiceRunning());
    }

    @Test
    public void afterAPlayedRadioTheFailedInterstitialLeadsToAllRadios() {
        // The flag is saved before launch so that the launch reads it. peekNextStartedActivity
        // looks at the intent without taking it off the queue.
        SharedPreferencesManager.setPlayedRadio(AppHost.app(), true);
        AppHost.launch();
        Intent next = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertTrue(next.getBooleanExtra("start_allradios", false));
    }

    @Test
    public void aFailedInterstitialIsReportedOnce() {
        // A one-slot array lets the anonymous listener count its calls, because a captured local
        // must be effectively final.
        int[] failures = new int[1];
        AdsManager.getInstance(AppHost.app()).loadAndShowInterstitial(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                failures[0]++;
            }
        });
        // Past the 6 s in which an ad that has not opened is reported as failed.
        AppHost.idleFor(Duration.ofSeconds(7));
        // Exactly 1, so a listener called twice for the same ad fails the test.
        assertEquals(1, failures[0]);
    }

    @Test
    public void deepLinkOpensThatRadio() {
        AppHost.startServer();
        // The rid query parameter carries radio id 3, the id the started RadioActivity's extra
        // must hold.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnetro://radio?rid=3"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // Idling 1100 ms lets the splash go on to home, which startNext then requires.
        AppHost.idleFor(Duration.ofMillis(1100));
        AppHost.startNext(HomeActivity.class);
        // Home starts the radio screen later, so the queue is polled with peek before the intent
        // is taken.
        AppHost.waitFor("radio screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Intent radio = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals(3, ((Radio) radio.getSerializableExtra(RadioActivity.ARG_RADIO)).getId());
    }
}
