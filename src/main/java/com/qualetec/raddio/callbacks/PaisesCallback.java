/*
 * Delivers a list of Pais objects, or an error message instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Pais;

import java.util.ArrayList;

public interface PaisesCallback {
    void onSuccess(ArrayList<Pais> paises);
    void onError(String error);
}
