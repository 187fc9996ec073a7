/*
 * Delivers a list of Provincia objects, or an error message instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Provincia;

import java.util.ArrayList;

public interface ProvinciasCallback {
    void onSuccess(ArrayList<Provincia> provincias);
    void onError(String error);
}
