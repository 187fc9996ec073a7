/*
 * Delivers a list of Ciudad objects, or an error message instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Ciudad;

import java.util.ArrayList;

public interface CiudadesCallback {
    void onSuccess(ArrayList<Ciudad> ciudades);
    void onError(String error);
}
