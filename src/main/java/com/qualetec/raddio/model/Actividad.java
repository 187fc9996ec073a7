/*
 * Pairs one Radio with a list of TipoActividad entries that is only appended to. The getter
 * returns the live list, so changes a caller makes to it change this object.
 */
package com.qualetec.raddio.model;

import java.util.ArrayList;

public class Actividad {
    private Radio radio;
    private ArrayList<TipoActividad> actividades = new ArrayList<>();

    public void setRadio(Radio radio) {
        this.radio = radio;
    }
    public void addTipoActividad(TipoActividad act){
        this.actividades.add(act);
    }

    public Radio getRadio() {
        return radio;
    }

    public ArrayList<TipoActividad> getActividades() {
        return actividades;
    }
}
