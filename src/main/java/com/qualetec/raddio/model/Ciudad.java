/*
 * City location: a Ubicacion built with the CIUDAD type from an id and a name.
 */
package com.qualetec.raddio.model;

import java.io.Serializable;

public class Ciudad extends Ubicacion implements Serializable {
    public Ciudad(int id, String nombre) {
        super(id, nombre, Tipo.CIUDAD);
    }
}
