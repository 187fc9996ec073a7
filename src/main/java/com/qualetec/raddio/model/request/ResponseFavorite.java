/*
 * Gson target for a favorite response, exposing its "add" boolean, which stays false when the key
 * is absent.
 */
package com.qualetec.raddio.model.request;

import com.google.gson.annotations.SerializedName;

public class ResponseFavorite {

    @SerializedName("add")
    boolean add;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
