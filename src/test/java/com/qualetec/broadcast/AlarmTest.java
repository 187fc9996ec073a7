/*
 * Drives the home screen's alarm and sleep-timer dialogs under Robolectric, then checks what they
 * saved and what AlarmManager holds. The scheduled PendingIntents are read back through
 * ShadowAlarmManager and sent by hand, so a test can play the system firing an alarm, or a reboot,
 * without waiting on the clock. The alarm and timer tests play radio 2 from the test server and
 * wait on RaddioApplication's playback state. The third test only sends the alarm broadcast with
 * nothing saved.
 */
package com.qualetec.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.beldatro.R;
import com.jalnetro.AppHost;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.activities.AlarmaActivity;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.ApplicationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** Jobs 18 and 19: the alarm dialog, the alarm firing and boot; the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Robolectric shadows this service, so scheduled alarms can be listed, removed and their
     * operations sent from the test.
     */
    private static AlarmManager alarmManager() {
        return (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void savedAlarmFiresPlaysTheRadioAndIsRestoredAtBoot() throws Exception {
        HomeActivity home = AppHost.home();
        Radio radio = AppHost.fetchRadio(2);
        // Radio 2 is the one the firing alarm must later play, as the playback check below
        // compares ids.
        RaddioApplication.getDBController().saveRadio(radio);

        shadowOf(home).clickMenuItem(R.id.bar_alarm_button);
        // The alarm menu item opens this dialog, and it is the latest one Robolectric has seen.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(7);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(30);
        ((CheckBox) dialog.findViewById(R.id.radio_lunes)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.radio_viernes)).setChecked(true);
        // Two weekday boxes are ticked, matching the two scheduled alarms expected once saving
        // goes through.
        dialog.findViewById(R.id.btnGuardar).performClick();

        // Home asks first to draw over other apps; the alarm is saved once that is allowed.
        ShadowActivity.IntentForResult overlay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Until the overlay permission comes back, the alarm is not active.
        assertFalse(ApplicationData.getAlarmaData(home).isActiva());
        ShadowSettings.setCanDrawOverlays(true);
        // Granting the permission in the shadow settings first lets Home find it allowed when the
        // result arrives, and then go on to save the alarm.
        shadowOf(home).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        assertTrue(ApplicationData.getAlarmaData(home).isActiva());
        assertEquals("07:30", ApplicationData.getAlarmaData(home).getHora());
        ShadowAlarmManager alarms = shadowOf(alarmManager());
        assertEquals(2, alarms.getScheduledAlarms().size());
        ComponentName boot = new ComponentName(home, BootCompletedReceiver.class);
        // The boot receiver is switched on so that the alarms can be put back after a restart, as
        // the end of this test checks.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                home.getPackageManager().getComponentEnabledSetting(boot));

        // The system fires the alarm: AlarmaActivity opens and plays the alarm's radio.
        PendingIntent weekly = alarms.getNextScheduledAlarm().operation;
        weekly.send();
        // Idling the main looper briefly lets the work caused by the send run before the started
        // activity is looked up.
        AppHost.idleFor(Duration.ofMillis(10));
        AlarmaActivity alarma = AppHost.startNext(AlarmaActivity.class);
        AppHost.idleFor(Duration.ofMillis(1100));
        AppHost.waitFor("alarm radio playing", () -> RaddioApplication.isPlaying()
                && RaddioApplication.getRadio().getId() == radio.getId());

        // Cancel stops it and goes home.
        alarma.findViewById(R.id.imagenCancel).performClick();
        AppHost.waitFor("stopped", () -> !RaddioApplication.isPlaying());
        // Cancelling starts another activity carrying the "alarma" extra set to true.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("alarma", false));

        // A week later the same alarm fires again.
        weekly.send();
        // The same PendingIntent works again, so the alarm is not used up after one firing.
        AppHost.idleFor(Duration.ofMillis(10));
        assertEquals(AlarmaActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // A reboot loses the alarms; the boot receiver schedules them again.
        while (alarms.getNextScheduledAlarm() != null) {
            // (each call takes one off the list)
        }
        // The loop above emptied the shadow's list, as a reboot would. The receiver must then
        // schedule both alarms again from the saved alarm data.
        new BootCompletedReceiver().onReceive(AppHost.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void inactiveAlarmOpensNothing() {
        // No alarm was saved in this test, so the broadcast must start no activity at all.
        new AlarmaBoadcast().onReceive(AppHost.app(), new Intent("alarm.app.radio"));
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void sleepTimerStopsPlaybackAtTheChosenMinute() throws Exception {
        HomeActivity home = AppHost.home();
        Radio radio = AppHost.fetchRadio(2);
        RaddioApplication.play(radio);
        // Playback must already be running, since the timer's job is to stop it.
        AppHost.waitFor("playing", RaddioApplication::isPlaying);

        // Stay clear of a minute boundary: the timer matches on "HH:mm" of the wall clock.
        if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
        shadowOf(home).clickMenuItem(R.id.bar_sleep_button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // This option opens a time picker, which becomes the latest dialog.
        dialog.findViewById(R.id.tvMin5).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowAlertDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // The picker is set to the current hour and minute, so the stored "horario" must be that
        // minute: at 14:07:30 the expected value is "14:07".
        picker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog.findViewById(R.id.btnfijar).performClick();
        assertEquals(new SimpleDateFormat("HH:mm").format(now.getTime()),
                AppHost.app().getSharedPreferences("Radio", Context.MODE_PRIVATE).getString("horario", ""));

        // The timer's alarm is the first one scheduled. Sending it must stop playback and start
        // Home.
        ShadowAlarmManager.ScheduledAlarm sleep = shadowOf(alarmManager()).getNextScheduledAlarm();
        assertNotNull(sleep);
        sleep.operation.send();
        AppHost.waitFor("stopped", () -> !RaddioApplication.isPlaying());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
