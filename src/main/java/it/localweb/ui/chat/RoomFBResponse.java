/*
 * Plain data holder for one chat-room record, with a public no-argument constructor so that it can
 * be built by reflection and then filled field by field. LiveChatFragment reads each child of its
 * "clienti" query into one of these through DataSnapshot.getValue and copies the getter values
 * into a ChatRoomListObject.
 */
package it.localweb.ui.chat;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RoomFBResponse {
    @SerializedName("notSeen")
    int notSeen;
    /**
     * The serialized key "datetime" maps to oldChatsDate, which the adapter parses as "dd/MM/yyyy
     * HH:mm" for rows without a name id.
     */
    @SerializedName("datetime")
    String oldChatsDate;
    @SerializedName("typeNameId")
    String typeNameId;
    @SerializedName("lastMsg")
    String lastMsg;
    /**
     * Epoch milliseconds; getDatetime derives its day string from this value.
     */
    @SerializedName("lastTime")
    long lastTime;
    @SerializedName("piva")
    private String piva;
    @SerializedName("nameId")
    private String nameId;
    @SerializedName("sessionid")
    private String sessionid;
    @SerializedName("lastTime")
    private String datetime;
    @SerializedName("uri")
    private String uri;
    @SerializedName("lastchat")
    private String lastMessage;

    public String getLastMessage() {
        return lastMessage;
    }

    public String getOldChatsDate() {
        return oldChatsDate;
    }

    public String getTypeNameId() {
        return typeNameId;
    }

    public RoomFBResponse() {

    }

    public String getLastMsg() {
        return lastMsg;
    }

    public int getNotSeen() {
        return notSeen;
    }

    public void setPiva(String piva) {
        this.piva = piva;
    }

    public String getPiva() {
        return piva;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getNameId() {
        return nameId;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * Builds its result from lastTime, not from the datetime field: the epoch milliseconds are
     * formatted as "dd/MM/yyyy" in the device's default time zone, so the day follows local time,
     * and a lastTime of 0 falls on 01/01/1970 or 31/12/1969 depending on the zone.
     */
    public String getDatetime() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastTime);
        return dateFormat.format(calendar.getTimeInMillis());
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        // Lists only piva, nameId, sessionid and uri.
        return
                "RoomFBResponse{" +
                        "piva = '" + piva + '\'' +
                        ",nameId = '" + nameId + '\'' +
                        ",sessionid = '" + sessionid + '\'' +
                        ",uri = '" + uri + '\'' +
                        "}";
    }
}
