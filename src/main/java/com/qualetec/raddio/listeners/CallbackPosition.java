/*
 * Callback contract through which a caller is handed an Android Location.
 */
package com.qualetec.raddio.listeners;

import android.location.Location;

public interface CallbackPosition {
    void updatePosition(Location location);
}
