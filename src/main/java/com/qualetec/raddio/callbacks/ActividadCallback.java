/*
 * Delivers a list of Actividad results, or an error message string instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Actividad;

import java.util.ArrayList;

public interface ActividadCallback {
    void onSuccess(ArrayList<Actividad> actividad);
    void onError(String error);
}
