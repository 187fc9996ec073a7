/*
 * Carries the e-mail and password as JSON fields named "email" and "password" for the e-mail login
 * request.
 */
package com.qualetec.raddio.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * E-mail and password login body.
 */
public class RequestLogin {

    @SerializedName("email")
    String email;

    @SerializedName("password")
    String password;

    public RequestLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
