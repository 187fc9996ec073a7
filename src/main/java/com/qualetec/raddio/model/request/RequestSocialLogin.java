/*
 * Holds the name, last name, email and fbuid for a social login request; they are set once through
 * the constructor and have no accessors.
 */
package com.qualetec.raddio.model.request;

public class RequestSocialLogin {

    private String name;
    private String lastname;
    private String email;
    private String fbuid;

    public RequestSocialLogin(String name, String lastname, String email, String fbuid) {
        this.name = name;
        this.lastname = lastname;
        this.email = email;
        this.fbuid = fbuid;
    }
}
