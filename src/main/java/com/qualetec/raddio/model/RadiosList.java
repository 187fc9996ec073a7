package com.qualetec.raddio.model;

import java.util.List;

/**
 * Wrapper that the radio managers store as JSON in their preferences; the list is null until set.
 */
public class RadiosList {
    private List<Radio> radios;

    public List<Radio> getRadios() {
        return radios;
    }

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }
}
