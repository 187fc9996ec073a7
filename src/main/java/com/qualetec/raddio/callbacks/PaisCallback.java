/*
 * Delivers one Pais on success, or an error message on failure.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Pais;

public interface PaisCallback {
    void onSuccess(Pais pais);
    void onError(String error);
}
