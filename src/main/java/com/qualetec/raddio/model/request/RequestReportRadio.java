/*
 * Request body pairing a report message with the id of the radio it concerns, serialized by Gson
 * under "message" and "radioId".
 */
package com.qualetec.raddio.model.request;

import com.google.gson.annotations.SerializedName;

public class RequestReportRadio {

    @SerializedName("message")
    String message;

    @SerializedName("radioId")
    int radioId;

    public RequestReportRadio(String message, int radioId){
        this.message = message;
        this.radioId = radioId;
    }
}
