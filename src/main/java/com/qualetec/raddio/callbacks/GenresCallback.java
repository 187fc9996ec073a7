/*
 * Delivers a list of Genero objects, or an error message instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Genero;

import java.util.ArrayList;

public interface GenresCallback {
    void onSuccess(ArrayList<Genero> genres);
    void onError(String error);
}
