/*
 * Describes one visit to a radio: its id, a time, an IP, a device and a mobile OS code, each
 * written by Gson under the key in its annotation.
 */
package com.qualetec.raddio.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RequestVisit {


    @SerializedName("id_dest")
    int radioId;

    /**
     * How this Date appears on the wire depends on the date format settings of the Gson instance
     * that serializes it.
     */
    @SerializedName("time")
    Date time;

    @SerializedName("ip")
    String ip;

    @SerializedName("dispositivo")
    String device;

    @SerializedName("mobile_os")
    int mobileOs;

    public RequestVisit(int radioId, Date time, String ip, String device, int mobileOs) {
        this.radioId = radioId;
        this.time = time;
        this.ip = ip;
        this.device = device;
        this.mobileOs = mobileOs;
    }

}
