/*
 * Reports a boolean follow state on success, or an error message.
 */
package com.qualetec.raddio.callbacks;

public interface FollowCallback {
    void onSuccess(boolean isFollow);
    void onError(String error);
}
