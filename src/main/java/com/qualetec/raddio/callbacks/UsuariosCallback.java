/*
 * Delivers a list of User objects, or an error message instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.User;

import java.util.ArrayList;

public interface UsuariosCallback {
    void onSuccess(ArrayList<User> users);
    void onError(String error);
}
