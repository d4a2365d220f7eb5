/*
 * Maps a JSON reply whose chatsarray list is parsed into SimplePost items, alongside a response
 * code and message.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import it.localweb.ui.chat.SimplePost;

import java.util.ArrayList;

public class AfterChatByIdResponse {


    @SerializedName("chatsarray")
    ArrayList<SimplePost> chats;
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;

    /**
     * Returns the same list as getChats; both read the one package-private chats field.
     */
    public ArrayList<SimplePost> getChat() {
        return chats;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public ArrayList<SimplePost> getChats() {
        return chats;
    }
}
