/*
 * Delivers one Radio, as used by ApiController.getRadio, or an error message.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Radio;

public interface RadioCallback {
    void onSuccess(Radio radio);
    void onError(String error);
}
