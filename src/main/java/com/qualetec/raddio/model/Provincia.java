/*
 * Province location; the three-argument constructor also passes the completo string through, with
 * null for the fourth argument.
 */
package com.qualetec.raddio.model;

import java.io.Serializable;

public class Provincia extends Ubicacion implements Serializable {
    public Provincia(int id, String nombre) {
        super(id, nombre, Tipo.PROVINCIA);
    }

    public Provincia(int id, String nombre, String completo) {
        super(id, nombre, completo, null, Tipo.PROVINCIA);
    }
}
