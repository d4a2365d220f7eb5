/*
 * Gson target for a configuration reply: a message, a numeric code and a DataConfig payload, each
 * read from the JSON key named in its annotation and reached through plain getters and setters.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseGetConfig {

    @SerializedName("responsemsg")
    @Expose
    private String responsemsg;
    /**
     * Boxed Integer, so it stays null when the key is missing instead of reading as zero.
     */
    @SerializedName("responsecode")
    @Expose
    private Integer responsecode;
    @SerializedName("data")
    @Expose
    private DataConfig data;

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public Integer getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(Integer responsecode) {
        this.responsecode = responsecode;
    }

    public DataConfig getData() {
        return data;
    }

    public void setData(DataConfig data) {
        this.data = data;
    }

}
