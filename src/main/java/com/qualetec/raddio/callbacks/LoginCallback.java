/*
 * Signals success with no data, or failure with an error message.
 */
package com.qualetec.raddio.callbacks;

public interface LoginCallback {
    void onSuccess();
    void onError(String error);
}
