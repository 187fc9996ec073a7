/*
 * Delivers a plain string response on success, or an error message.
 */
package com.qualetec.raddio.callbacks;

public interface CommentCallback {
    void onSuccess(String resp);
    void onError(String error);
}
