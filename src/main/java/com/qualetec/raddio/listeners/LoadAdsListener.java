/*
 * Single no-argument callback a caller invokes to signal a finished load.
 */
package com.qualetec.raddio.listeners;

public interface LoadAdsListener {
    void onLoadFinished();
}
