/*
 * Holds one process-wide MainThreadBus, created with ThreadEnforcer.ANY, so Otto enforces no
 * thread.
 */
package com.qualetec.utils;

import com.squareup.otto.ThreadEnforcer;

public final class BusManager {
    private BusManager(){}

    private static final MainThreadBus BUS = new MainThreadBus(ThreadEnforcer.ANY);

    public static MainThreadBus getInstance(){
        return BUS;
    }
}
