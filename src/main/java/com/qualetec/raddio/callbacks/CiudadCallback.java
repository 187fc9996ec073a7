/*
 * Delivers one Ciudad on success, or an error message on failure.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Ciudad;

public interface CiudadCallback {
    void onSuccess(Ciudad ciudad);
    void onError(String error);
}
