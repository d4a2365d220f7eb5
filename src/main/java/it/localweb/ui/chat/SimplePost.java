/*
 * Holds one chat message for Gson and Firebase, and builds the map that is written when a message
 * is sent. The EntityNeededForChat constructor and getMapValue copy the same entity values, using
 * the company name as both username and client. getMapValue also adds the device time and a server
 * timestamp placeholder. The one-argument constructor fills only headerDate and leaves the text
 * and room fields null.
 */
package it.localweb.ui.chat;

import com.google.firebase.database.ServerValue;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class SimplePost {

    /**
     * Defaults to false, as type defaults to "text". getMapValue writes neither key, so a message
     * built from a map without them keeps these defaults.
     */
    public boolean seen=false;
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public String type = "text";
    public String imageUrl;
    @SerializedName("username")
    public String username;
    @SerializedName("text")
    public String text;
    @SerializedName("client")
    public String client;
    @SerializedName("chatRoomId")
    public String chatRoomId;
    @SerializedName("piva")
    public String piva;


    /**
     * Empty by default; only the one-argument constructor or setHeaderDate give it another value.
     */
    public String headerDate = "";
    /**
     * Only set by setTimestamp; getMapValue writes a placeholder into the map instead of touching
     * this field.
     */
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("clientTime")
    public long clientTime;


    public SimplePost() {

    }

    public SimplePost(EntityNeededForChat entityNeededForChat, String text) {
        this.client = entityNeededForChat.getCompanyName();
        this.chatRoomId = entityNeededForChat.getChatRoomId();
        this.piva = entityNeededForChat.getpIVA();
        this.username = entityNeededForChat.getCompanyName();
        this.text = text;
    }

    public SimplePost(String headerDate) {
        this.headerDate = headerDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPiva() {
        return piva;
    }

    public void setPiva(String piva) {
        this.piva = piva;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    /**
     * Builds a plain key-value map instead of serializing a SimplePost, so it can carry
     * ServerValue.TIMESTAMP, which the Firebase database replaces with its own clock on write. The
     * room id goes under both chatRoomId and sessionId. clientTime is the device clock, so the two
     * times can differ.
     */
    public static Map<String, Object> getMapValue(EntityNeededForChat entityNeededForChat, String text) {

        Map<String, Object> object = new HashMap<>();

        object.put("username", entityNeededForChat.getCompanyName());
        object.put("text", text);
        object.put("client", entityNeededForChat.getCompanyName());
        object.put("chatRoomId", entityNeededForChat.getChatRoomId());
        object.put("sessionId", entityNeededForChat.getChatRoomId());
        object.put("piva", entityNeededForChat.getpIVA());
        object.put("clientTime", System.currentTimeMillis());
        object.put("timestamp", ServerValue.TIMESTAMP);


        return object;

    }


    public String getHeaderDate() {
        return headerDate;
    }

    public void setHeaderDate(String headerDate) {
        this.headerDate = headerDate;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
