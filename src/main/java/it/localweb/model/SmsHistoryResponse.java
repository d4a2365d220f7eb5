/*
 * Gson target for an SMS history reply: string response code and message plus a list of
 * DataHistorySms entries, each with getters and setters.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmsHistoryResponse {

    @SerializedName("responsecode")
    @Expose
    private String responsecode;

    @SerializedName("responsemsg")
    @Expose
    private String responsemsg;
    /**
     * Stays null when the reply carries no data key; the explicit null initializer changes nothing
     * over the default.
     */
    @SerializedName("data")
    @Expose
    private List<DataHistorySms> data = null;

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public List<DataHistorySms> getData() {
        return data;
    }

    public void setData(List<DataHistorySms> data) {
        this.data = data;
    }

}
