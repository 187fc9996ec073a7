package com.qualetec.raddio.model;

import java.util.List;

/**
 * Locations matching a name, one array per kind, so each entry is built as Pais, Provincia or
 * Ciudad. Any array may be absent (null).
 */
public class ResponseLocations {
    private List<Pais> countries;
    private List<Provincia> states;
    private List<Ciudad> cities;

    public List<Pais> getCountries() {
        return countries;
    }

    public List<Provincia> getStates() {
        return states;
    }

    public List<Ciudad> getCities() {
        return cities;
    }
}
