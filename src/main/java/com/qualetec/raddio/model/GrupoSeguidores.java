/*
 * Holds up to three User references in separate slots, each set and read on its own; a slot that
 * was never set stays null.
 */
package com.qualetec.raddio.model;

public class GrupoSeguidores {
    private User seguidor;
    private User seguidor2;
    private User seguidor3;

    public void setSeguidor(User seguidor) {
        this.seguidor = seguidor;
    }

    public void setSeguidor2(User seguidor2) {
        this.seguidor2 = seguidor2;
    }

    public void setSeguidor3(User seguidor3) {
        this.seguidor3 = seguidor3;
    }

    public User getSeguidor() {
        return seguidor;
    }

    public User getSeguidor2() {
        return seguidor2;
    }

    public User getSeguidor3() {
        return seguidor3;
    }
}
