package com.qualetec.raddio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country, province or city. It is concrete because Gson restores Filter.selectedLocation as a
 * plain Ubicacion; tipo then tells the three kinds apart. A province carries its country id, a
 * city its province id and the province itself (with that province's country id).
 */
public class Ubicacion implements Serializable {

    public enum Tipo {
        PAIS, PROVINCIA, CIUDAD
    }

    private int id;
    private String nombre;
    /**
     * Full label sent by the server, e.g. "Rosario, Santa Fe, Argentina".
     */
    private String completo;
    @SerializedName("pais_id")
    private int countryId;
    @SerializedName("provincia_id")
    private int stateId;
    private Ubicacion state;
    private Tipo tipo;

    public Ubicacion(int id, String nombre, Tipo tipo) {
        this(id, nombre, null, null, tipo);
    }

    public Ubicacion(int id, String nombre, String completo, Ubicacion state, Tipo tipo) {
        this.id = id;
        this.nombre = nombre;
        this.completo = completo;
        this.state = state;
        this.tipo = tipo;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * The text shown for this location in lists and filter labels: the full label when the server
     * sent one, otherwise the name.
     */
    public String getRawQuery() {
        return completo != null && !completo.isEmpty() ? completo : nombre;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getStateId() {
        return stateId;
    }

    public Ubicacion getState() {
        return state;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }
}
