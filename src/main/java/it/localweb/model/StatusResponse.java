/*
 * Carries a server status message and code; the code is an Integer, so a reply without it reads as
 * null rather than 0.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("responsemsg")
    @Expose
    private String responsemsg;

    @SerializedName("responsecode")
    @Expose
    private Integer responsecode;

    public String getResponsemsg() {
        return responsemsg;
    }

    public Integer getResponsecode() {
        return responsecode;
    }
}
