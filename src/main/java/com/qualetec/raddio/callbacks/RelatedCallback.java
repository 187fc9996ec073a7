/*
 * Same shape as RadiosCallback: a list of Radio objects or an error message.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;

public interface RelatedCallback {
    void onSuccess(ArrayList<Radio> radios);
    void onError(String error);
}
