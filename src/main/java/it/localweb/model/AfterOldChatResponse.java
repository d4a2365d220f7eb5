/*
 * Maps a JSON reply whose chatsarray entries become ChatRoomListObject rows, with a response code
 * and message.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AfterOldChatResponse {

    /**
     * Uses the same chatsarray key as AfterChatByIdResponse but a different element type, so each
     * class fits only its own reply shape.
     */
    @SerializedName("chatsarray")
    ArrayList<ChatRoomListObject> oldChatsModels;
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;

    public ArrayList<ChatRoomListObject> getOldChatsModels() {
        return oldChatsModels;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseCode() {
        return responseCode;
    }


}
