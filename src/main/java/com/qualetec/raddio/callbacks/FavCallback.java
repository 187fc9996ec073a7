/*
 * Reports a boolean favorite state on success, or an error message.
 */
package com.qualetec.raddio.callbacks;

public interface FavCallback {
    void onSuccess(boolean favorite);
    void onError(String error);
}
