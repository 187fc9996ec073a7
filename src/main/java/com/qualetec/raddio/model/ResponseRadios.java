package com.qualetec.raddio.model;

import java.util.List;

/**
 * One page of radios from the list and byCoordinates endpoints.
 */
public class ResponseRadios {
    private List<Radio> result;

    public List<Radio> getResult() {
        return result;
    }
}
