package com.qualetec.raddio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A music genre; the server sends its localized name as "subgenero". Id 0 is the "all genres"
 * entry that FiltersActivity adds.
 */
public class Genero implements Serializable {
    private int id;
    @SerializedName("subgenero")
    private String nombre;

    public Genero(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
