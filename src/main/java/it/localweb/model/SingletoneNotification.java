/*
 * Holds one notification's response id, status, title, body, image, type, date and buttons, but
 * every field is static, so all instances and the static accessors read and write one shared copy.
 * Calling the constructor overwrites the shared values for the whole class, and the latest call
 * wins. The buttons list is not set by the constructor and keeps whatever setButtons last stored.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SingletoneNotification implements Serializable {
    /**
     * Gson skips static fields by default, so these annotations put nothing into JSON unless the
     * Gson instance is built to include static members.
     */
    @Expose
    @SerializedName("response_id")
    public static String response_id;

    @Expose
    @SerializedName("status")
    public static String status;

    @Expose
    @SerializedName("title")
    public static String title;

    @Expose
    @SerializedName("body")
    public static String body;

    @Expose
    @SerializedName("image")
    public static String image;

    @Expose
    @SerializedName("type")
    public static String type;

    @Expose
    @SerializedName("date")
    public static String date;

    @Expose
    @SerializedName("buttons")
    public static List<ButtonList> buttons;

    public static String getResponse_id() {
        return response_id;
    }

    public static void setResponse_id(String response_id) {
        SingletoneNotification.response_id = response_id;
    }

    public static String getStatus() {
        return status;
    }

    public static void setStatus(String status) {
        SingletoneNotification.status = status;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        SingletoneNotification.title = title;
    }

    public static String getBody() {
        return body;
    }

    public static void setBody(String body) {
        SingletoneNotification.body = body;
    }

    public static String getImage() {
        return image;
    }

    public static void setImage(String image) {
        SingletoneNotification.image = image;
    }

    public static String getType() {
        return type;
    }

    public static void setType(String type) {
        SingletoneNotification.type = type;
    }

    public static String getDate() {
        return date;
    }

    public static void setDate(String date) {
        SingletoneNotification.date = date;
    }

    public static List<ButtonList> getButtons() {
        return buttons;
    }

    public static void setButtons(List<ButtonList> buttons) {
        SingletoneNotification.buttons = buttons;
    }

    /**
     * Assigning through this writes the static fields; building a notification titled A and then
     * another titled B leaves getTitle returning B for both.
     */
    public SingletoneNotification(String response_id, String status, String title, String body, String image, String type, String date) {
        this.response_id = response_id;
        this.status = status;
        this.title = title;
        this.body = body;
        this.image = image;
        this.type = type;
        this.date = date;
    }
}
