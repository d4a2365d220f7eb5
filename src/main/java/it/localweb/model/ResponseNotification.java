/*
 * Wraps the notification list found under the JSON key data; getData returns null when that key is
 * absent.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseNotification {

    @SerializedName("data")
    @Expose
    private List<NotificationItem> data;

    public List<NotificationItem> getData() {
        return data;
    }
}
