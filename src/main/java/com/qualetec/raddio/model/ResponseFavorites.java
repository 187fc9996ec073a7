package com.qualetec.raddio.model;

import java.util.List;

/**
 * Holds a total count and a list of Follower results, with getters and no setters.
 */
public class ResponseFavorites {
    private int total;
    private List<Follower> result;

    public int getTotal() {
        return total;
    }

    public List<Follower> getResult() {
        return result;
    }
}
