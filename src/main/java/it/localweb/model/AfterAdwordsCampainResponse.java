/*
 * Maps a JSON reply holding a response code and message, a website and a contract start date as
 * text, plus three boxed counters. Gson fills the private fields, and the getters and setters
 * expose them.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AfterAdwordsCampainResponse {
    @Expose
    @SerializedName("responsemsg")
    private String responsemsg;
    @Expose
    @SerializedName("responsecode")
    private String responsecode;
    @Expose
    @SerializedName("website")
    private String website;
    @Expose
    @SerializedName("contractstartdate")
    private String contractstartdate;
    /**
     * These are Integer rather than int, so an absent or null key leaves null here. Unboxing that
     * into an int, as in int c = getCalls() with no calls key, throws NullPointerException.
     */
    @Expose
    @SerializedName("calls")
    private Integer calls;
    @Expose
    @SerializedName("clicks")
    private Integer clicks;
    @Expose
    @SerializedName("views")
    private Integer views;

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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getContractstartdate() {
        return contractstartdate;
    }

    public void setContractstartdate(String contractstartdate) {
        this.contractstartdate = contractstartdate;
    }

    public Integer getCalls() {
        return calls;
    }

    public void setCalls(Integer calls) {
        this.calls = calls;
    }

    public Integer getClicks() {
        return clicks;
    }

    public void setClicks(Integer clicks) {
        this.clicks = clicks;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }
}
