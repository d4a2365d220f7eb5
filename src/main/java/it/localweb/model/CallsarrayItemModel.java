/*
 * Represents one call record, all as strings: who was called, start and date-time values, an esito
 * and its message, a registered flag, a call URL, a note, rate, duration, phone, call id and
 * source. It is Serializable, so instances can go through Java serialization. Public fields and
 * getters expose every value, and only userWasCalled and esito have setters.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallsarrayItemModel implements Serializable {

    @SerializedName("userWasCalled")
    public String userWasCalled;

    @SerializedName("startdate")
    public String startdate;

    @SerializedName("esito")
    public String esito;

    /**
     * The key meg_esito maps to the field mesag_esito and its getter getMesag_esito, so all three
     * names differ.
     */
    @SerializedName("meg_esito")
    public String mesag_esito;

    @SerializedName("registered")
    public String registered;

    @SerializedName("call")
    public String callUrl;

    @SerializedName("note")
    public String note;

    @SerializedName("rate")
    public String rate;

    @SerializedName("duration")
    public String duration;

    @SerializedName("phone")
    public String phone;

    @SerializedName("datetime")
    public String dateTime;

    @SerializedName("callid")
    public String callId;

    @SerializedName("source")
    public String source;


    /**
     * This explicit no-argument constructor lets Gson create instances through it rather than
     * allocating them without a constructor.
     */
    public CallsarrayItemModel() {
    }

    public String getUserWasCalled() {
        return userWasCalled;
    }

    public void setUserWasCalled(String userWasCalled) {
        this.userWasCalled = userWasCalled;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEsito() {
        return esito;
    }

    public String getMesag_esito() {
        return mesag_esito;
    }

    public String getRegistered() {
        return registered;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public String getNote() {
        return note;
    }

    public String getRate() {
        return rate;
    }

    public String getDuration() {
        return duration;
    }

    public String getPhone() {
        return phone;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getCallId() {
        return callId;
    }

    public String getSource() {
        return source;
    }

    public void setEsito(String esito) {
        this.esito = esito;
    }
}
