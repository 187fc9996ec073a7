/*
 * Holds one flag, false by default, that callers set to mark a failure.
 */
package com.qualetec.raddio.model;

public class Ad {
    private boolean fail = false;

    public boolean fail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }
}
