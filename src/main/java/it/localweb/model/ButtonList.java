/*
 * Describes one action button parsed from a notification's JSON, with title, color, type and
 * action strings read only through getters; it is Serializable so it can travel inside a
 * serialized NotificationItem.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ButtonList implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("btnColor")
    private String btnColor;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("action")
    private String action;

    public String getTitle() {
        return title;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
