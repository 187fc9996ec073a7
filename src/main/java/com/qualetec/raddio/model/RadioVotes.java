package com.qualetec.raddio.model;

import java.io.Serializable;

/**
 * A radio's vote count; Serializable because it travels inside Radio extras.
 */
public class RadioVotes implements Serializable {
    private int positives;

    public int getPositives() {
        return positives;
    }
}
