/*
 * Checks that the autoplay switch on the settings screen, which is saved when that screen pauses,
 * decides whether opening a radio starts playback. The switch is turned off and the screen paused,
 * and opening a radio must then leave it silent. A fresh settings screen must then show the saved
 * off state. It is turned on and closed with back, and the next opening must play that same radio.
 */
package com.qualetec.raddio.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 21: the autoplay switch decides whether opening a radio plays it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void autoplaySwitchDecidesWhetherOpeningARadioPlaysIt() {
        AppHost.startServer();
        // Radio 4 comes from the local server started on the line above, so startServer must run
        // first.
        Radio radio = AppHost.fetchRadio(4);

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SwitchCompat autoplay = settings.get().findViewById(R.id.settings_player_autoplay);
        assertTrue(autoplay.isChecked());
        autoplay.setChecked(false);
        // Leaving for another app saves the switch and keeps the screen.
        settings.pause();
        assertFalse(settings.get().isFinishing());

        AppHost.openRadio(radio);
        // Half a second gives playback time to start if it were going to, since a check that
        // nothing plays has no event to wait for.
        AppHost.idleFor(Duration.ofMillis(500));
        assertFalse(RaddioApplication.isPlaying() || RaddioApplication.isBuffering());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        autoplay = settings.get().findViewById(R.id.settings_player_autoplay);
        assertFalse(autoplay.isChecked());
        autoplay.setChecked(true);
        // Back closes the screen; its pause saves the switch.
        AppHost.click(settings.get().findViewById(R.id.toolbar_back_button));
        assertTrue(settings.get().isFinishing());
        // The controller runs lifecycle steps only when told, so the pause is driven by hand after
        // the back click.
        settings.pause();

        AppHost.openRadio(radio);
        AppHost.idleFor(Duration.ofMillis(500));
        AppHost.waitFor("autoplay", () -> RaddioApplication.isPlaying()
                && RaddioApplication.getRadio().getId() == radio.getId());
    }
}
