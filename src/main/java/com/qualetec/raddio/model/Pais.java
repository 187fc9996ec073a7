/*
 * Country location built with the PAIS type and null for both extra strings.
 */
package com.qualetec.raddio.model;

import java.io.Serializable;

public class Pais extends Ubicacion implements Serializable {
    public Pais(int id, String nombre) {
        super(id, nombre, null, null, Tipo.PAIS);
    }
}
