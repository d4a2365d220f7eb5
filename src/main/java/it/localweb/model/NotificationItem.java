/*
 * Holds one notification as parsed from the server's JSON: its response id, status, title, body,
 * image, date and list of buttons, all read only through getters. Serializable requires every
 * contained type to be serializable too, which ButtonList is. Gson leaves buttons null when the
 * JSON has no buttons key.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationItem implements Serializable {

    @Expose
    @SerializedName("response_id")
    private String response_id;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("buttons")
    private List<ButtonList> buttons;

    public String getResponse_id() {
        return response_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public List<ButtonList> getButtons() {
        return buttons;
    }
}
