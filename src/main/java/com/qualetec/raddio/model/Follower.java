package com.qualetec.raddio.model;

/**
 * One entry of a radio's followers (the users who made it a favourite).
 */
public class Follower {
    private User user;

    public User getUser() {
        return user;
    }
}
