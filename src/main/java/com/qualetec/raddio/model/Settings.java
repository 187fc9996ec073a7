/*
 * Holds a user's settings: an autoplay flag, a saved Filter and a Ciudad for the nearby section.
 * isAutoplay and isAutoplayEnabled read the same field.
 */
package com.qualetec.raddio.model;

import com.google.gson.annotations.Expose;

public class Settings {
    @Expose
    private boolean autoplay;
    private Filter filters;
    private Ciudad cityForNearbySection;

    public boolean isAutoplayEnabled() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public Filter getFilters() {
        return filters;
    }

    public void setFilters(Filter filter) {
        this.filters = filter;
    }

    public Ciudad getCityForNearbySection() {
        return cityForNearbySection;
    }

    public void setCityForNearbySection(Ciudad cityForNearbySection) {
        this.cityForNearbySection = cityForNearbySection;
    }
}
