/*
 * Two constants telling whether a favorite is being added or removed.
 */
package com.qualetec.raddio.model;

public enum Action {
    ADD_FAVORITE, REMOVE_FAVORITE
}
