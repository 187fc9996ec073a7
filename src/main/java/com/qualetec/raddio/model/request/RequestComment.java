package com.qualetec.raddio.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * New comment body; the radio goes in the URL, the text under "mensaje".
 */
public class RequestComment {

    @SerializedName("mensaje")
    String mensaje;

    public RequestComment(String mensaje) {
        this.mensaje = mensaje;
    }
}
