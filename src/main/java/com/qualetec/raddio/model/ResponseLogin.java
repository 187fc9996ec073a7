package com.qualetec.raddio.model;

/**
 * Answer to both logins: the session token and the user it belongs to.
 */
public class ResponseLogin {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
