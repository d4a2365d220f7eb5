/*
 * Holds one sent-SMS history entry as parsed by Gson: the number, send date, URL-click field,
 * status and text. All five are strings matched to their JSON keys by SerializedName and read
 * through getters.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataHistorySms {

    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("sentDate")
    @Expose
    private String sentDate;

    /**
     * The JSON key and the Java field both keep the snake_case name url_clicked.
     */
    @SerializedName("url_clicked")
    @Expose
    private String url_clicked;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("text")
    @Expose
    private String text;

    public String getNumber() {
        return number;
    }

    public String getSentDate() {
        return sentDate;
    }

    public String getUrl_clicked() {
        return url_clicked;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
