/*
 * Gson target for an SMS status reply with a numeric response code, two separate text fields,
 * message and responsemsg, each from its own key, and the list of SmsDetail entries; it is
 * Serializable.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StatusResponseSms implements Serializable {

    @SerializedName("responsecode")
    @Expose
    private Integer responsecode;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and callers get that
     * type back; null when sms_details is absent.
     */
    @SerializedName("sms_details")
    @Expose
    private ArrayList<SmsDetail> smsDetails = null;

    @SerializedName("responsemsg")
    @Expose
    private String responsemsg;

    public Integer getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(Integer responsecode) {
        this.responsecode = responsecode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<SmsDetail> getSmsDetails() {
        return smsDetails;
    }

    public void setSmsDetails(ArrayList<SmsDetail> smsDetails) {
        this.smsDetails = smsDetails;
    }

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

}
