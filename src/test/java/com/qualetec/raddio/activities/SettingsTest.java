package com.qualetec.raddio.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.callbacks.RadioCallback;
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

    private static Radio fetchRadio(int id) {
        final Radio[] out = new Radio[1];
        RaddioApplication.getAPIController().getRadio(id, new RadioCallback() {
            @Override
            public void onSuccess(Radio radio) {
                out[0] = radio;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        AppHost.waitFor("radio " + id, () -> out[0] != null);
        return out[0];
    }

    private static void openRadio(Radio radio) {
        Robolectric.buildActivity(RadioActivity.class, new Intent(AppHost.app(), RadioActivity.class)
                .putExtra(RadioActivity.ARG_RADIO, radio)).setup();
        AppHost.idleFor(Duration.ofMillis(500));
    }

    @Test
    public void autoplaySwitchDecidesWhetherOpeningARadioPlaysIt() {
        AppHost.startServer();
        Radio radio = fetchRadio(4);

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SwitchCompat autoplay = settings.get().findViewById(R.id.settings_player_autoplay);
        assertTrue(autoplay.isChecked());
        autoplay.setChecked(false);
        settings.pause();

        openRadio(radio);
        assertFalse(RaddioApplication.isPlaying() || RaddioApplication.isBuffering());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        autoplay = settings.get().findViewById(R.id.settings_player_autoplay);
        assertFalse(autoplay.isChecked());
        autoplay.setChecked(true);
        settings.pause();

        openRadio(radio);
        AppHost.waitFor("autoplay", () -> RaddioApplication.isPlaying()
                && RaddioApplication.getRadio().getId() == radio.getId());
    }
}
