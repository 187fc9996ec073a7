package com.qualetec.raddio.model;

/**
 * One of the signed-in user's favourites, as my-favorites lists them.
 */
public class ResponseFavorite {
    private Radio radio;

    public Radio getRadio() {
        return radio;
    }
}
