/*
 * Pairs an allcontractsid string with an int chatid, both set only through the constructor.
 */
package it.localweb.model;

public class ChatByIdModel {
    int chatid;
    String allcontractsid;

    public ChatByIdModel(String allcontractsid, int chatid) {
        this.allcontractsid = allcontractsid;

        this.chatid = chatid;
    }

}
