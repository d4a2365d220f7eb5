/*
 * Describes one chat room row, filled by Gson from chatsarray entries or built in code through one
 * of two constructors. The nine-argument constructor fills the list fields and leaves rate and
 * note null. The six-argument constructor sets rate and note and leaves nameId, lastMessage,
 * oldChatsDate, typeName null and notSeen 0. value_chat is an extra string that exists only on
 * this object, with its own getter and setter.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class ChatRoomListObject {
    @SerializedName("chatid")
    private String chatId;
    @SerializedName("richiedente")
    private String odherUid;
    /**
     * There are two time values: the key lastTime lands in the long field datetime, while the JSON
     * key datetime lands in the String oldChatsDate, not in the field named datetime.
     */
    @SerializedName("lastTime")
    private long datetime;
    @SerializedName("lastMsg")
    private String lastMsg;
    @SerializedName("notSeen")
    int notSeen;
    @SerializedName("nameId")
    private String nameId;
    @SerializedName("lastchat")
    private String lastMessage;
    @SerializedName("datetime")
    String oldChatsDate;
    @SerializedName("typeNameId")
    private String typeName;
    @SerializedName("rate")
    private String rate;
    @SerializedName("note")
    private String note;


    public String getChatId() {
        return chatId;
    }

    public ChatRoomListObject(String chatId, String odherUid,  long datetime, String lastMsg, int notSeen , String nameId, String lastMessage,  String oldChatsDate, String typeName) {
        this.chatId = chatId;
        this.odherUid = odherUid;
        this.datetime = datetime;
        this.lastMsg = lastMsg;
        this.notSeen = notSeen;
        this.nameId = nameId;
        this.lastMessage = lastMessage;
        this.oldChatsDate = oldChatsDate;
        this.typeName = typeName;
    }

    public ChatRoomListObject(String chatId, String odherUid,  long datetime,  String lastMsg, String rate, String note) {
        this.chatId = chatId;
        this.odherUid = odherUid;
        this.datetime = datetime;
        this.lastMsg = lastMsg;
        this.rate = rate;
        this.note = note;
    }


    public String getLastMessage() {
        return lastMessage;
    }

    public String getOldChatsDate() {
        return oldChatsDate;
    }

    public int getNotSeen() {
        return notSeen;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public String getNameId() {
        return nameId;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getRate() {
        return rate;
    }

    public String getNote() {
        return note;
    }

    /**
     * Neither constructor takes no arguments, so Gson creates parsed rows without running any
     * constructor or this "" initializer. getValue_chat therefore returns null on those rows until
     * setValue_chat is called.
     */
    private String value_chat = "";

    public String getValue_chat() {
        return value_chat;
    }

    public void setValue_chat(String value_chat) {
        this.value_chat = value_chat;
    }

    public String getOdherUid() {
        return odherUid;
    }

    public String getTypeName() {
        return typeName;
    }


}
