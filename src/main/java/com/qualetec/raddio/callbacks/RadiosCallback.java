/*
 * Delivers a list of Radio objects, or an error message instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;

public interface RadiosCallback {
    void onSuccess(ArrayList<Radio> radios);
    void onError(String error);
}
