/*
 * Receives a single Boolean result and has no separate error path.
 */
package com.qualetec.raddio.callbacks;

public interface BooleanCallback {
    void onSuccess(Boolean aBoolean);
}
