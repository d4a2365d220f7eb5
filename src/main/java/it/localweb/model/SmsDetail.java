/*
 * Holds the per-number result of an SMS send as parsed by Gson: the phone number, a message, and a
 * sent flag that stays false when the key is missing.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsDetail {

    @SerializedName("phonenumber")
    @Expose
    private String phonenumber;

    @SerializedName("sent")
    @Expose
    private boolean sent;

    @SerializedName("message")
    @Expose
    private String message;

    public String getPhonenumber() {
        return phonenumber;
    }

    public boolean getSent() {
        return sent;
    }

    public String getMessage() {
        return message;
    }
}
