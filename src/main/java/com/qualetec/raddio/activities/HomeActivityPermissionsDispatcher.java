/*
 * Runs HomeActivity.saveAlarm only once the app may draw over other apps.
 * saveAlarmWithPermissionCheck saves at once if the SYSTEM_ALERT_WINDOW permission is held or
 * overlays are allowed. Otherwise it stores the alarm's arguments as a pending request and opens
 * the system overlay-permission screen for this package. When that screen returns, HomeActivity
 * has to pass the request code to onActivityResult here, which checks again and grants the pending
 * request, saving the alarm. The pending request lives in one static field, so only the latest one
 * survives.
 */
package com.qualetec.raddio.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.qualetec.raddio.model.Radio;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
    /**
     * Request code shared by the settings-screen launch and the result check; onActivityResult
     * handles no other code.
     */
    private static final int REQUEST_SAVEALARM = 0;

    private static final String[] PERMISSION_SAVEALARM = new String[] {"android.permission.SYSTEM_ALERT_WINDOW"};

    /**
     * Holds at most one pending alarm. A new call overwrites an earlier one, and onActivityResult
     * clears it after each return from settings.
     */
    private static GrantableRequest PENDING_SAVEALARM;

    private HomeActivityPermissionsDispatcher() {
    }

    /**
     * Either check is enough: holding the manifest permission, or Settings.canDrawOverlays
     * returning true.
     */
    static void saveAlarmWithPermissionCheck(HomeActivity target, Radio radio, int hour, int minutes, boolean lunes, boolean martes, boolean miercoles, boolean jueves, boolean viernes, boolean sabado, boolean domingo, boolean active, int volume) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEALARM) ||
                Settings.canDrawOverlays(target)) {
            target.saveAlarm(radio, hour, minutes, lunes, martes, miercoles, jueves, viernes, sabado, domingo, active, volume);
        } else {
            // Overlay permission is granted from the system settings screen; the alarm is saved on return
            PENDING_SAVEALARM = new HomeActivitySaveAlarmPermissionRequest(target, radio, hour, minutes, lunes, martes, miercoles, jueves, viernes, sabado, domingo, active, volume);
            target.startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + target.getPackageName())),
                    REQUEST_SAVEALARM);
        }
    }

    static void onActivityResult(HomeActivity target, int requestCode) {

        switch (requestCode) {
            case REQUEST_SAVEALARM:

                // Checked again because the user may leave settings without allowing overlays; in
                // that case the pending alarm is discarded without saving.
                if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEALARM) || Settings.canDrawOverlays(target)) {
                    if (PENDING_SAVEALARM != null) {
                        PENDING_SAVEALARM.grant();
                    }
                }

                // Cleared even after a grant, so a later result can't save the same alarm twice.
                PENDING_SAVEALARM = null;
                break;
        }
    }

    /**
     * Captures every saveAlarm argument so the call can be replayed later. The activity is held
     * only through a WeakReference, so the static pending field doesn't keep it alive.
     */
    private static final class HomeActivitySaveAlarmPermissionRequest implements GrantableRequest {
        private final WeakReference<HomeActivity> weakTarget;

        private final Radio radio;
        private final int hour;
        private final int minutes;
        private final boolean lunes;
        private final boolean martes;
        private final boolean miercoles;
        private final boolean jueves;
        private final boolean viernes;
        private final boolean sabado;
        private final boolean domingo;
        private final boolean active;
        private final int volume;

        private HomeActivitySaveAlarmPermissionRequest(HomeActivity target, Radio radio, int hour, int minutes,
                                                       boolean lunes, boolean martes, boolean miercoles,
                                                       boolean jueves, boolean viernes, boolean sabado,
                                                       boolean domingo, boolean active, int volume) {
            this.weakTarget = new WeakReference<HomeActivity>(target);

            this.radio = radio;
            this.hour = hour;
            this.minutes = minutes;
            this.lunes = lunes;
            this.martes = martes;
            this.miercoles = miercoles;
            this.jueves = jueves;
            this.viernes = viernes;
            this.sabado = sabado;
            this.domingo = domingo;
            this.active = active;
            this.volume = volume;
        }

        /**
         * Reopens the overlay settings screen with the same request code, or does nothing if the
         * activity is gone.
         */
        @Override
        public void proceed() {
            HomeActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + target.getPackageName())),
                    REQUEST_SAVEALARM);
        }

        /**
         * Nothing happens when the request is cancelled.
         */
        @Override
        public void cancel() {
        }

        /**
         * Replays the stored saveAlarm call, or does nothing if the activity has already been
         * collected.
         */
        @Override
        public void grant() {
            HomeActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.saveAlarm(radio, hour, minutes, lunes, martes, miercoles, jueves, viernes, sabado, domingo, active, volume);
        }
    }
}
