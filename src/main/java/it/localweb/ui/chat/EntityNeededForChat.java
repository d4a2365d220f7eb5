/*
 * Carries the identifiers needed to open a chat: a room id, two piva values, a company name and an
 * optional session id. The three ids are final and set only through the constructors, and no
 * setters exist. The four-argument constructor leaves sessionId at its default of 0.
 */
package it.localweb.ui.chat;

public class EntityNeededForChat {
    private final String chatRoomId;
    private final String pIVA;
    private final String otherPiva;
    private String companyName;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getpIVA() {
        return pIVA;
    }

    public String getOtherPiva() {
        return otherPiva;
    }



    private int sessionId;

    public int getSessionId() {
        return sessionId;
    }

    public EntityNeededForChat(String chatRoomId, String pIVA, String otherPiva, String companyName) {
        this.chatRoomId = chatRoomId;
        this.pIVA = pIVA;
        this.otherPiva = otherPiva;
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public EntityNeededForChat(String chatRoomId, String pIVA, String otherPiva, String companyName, int sessionId) {
        this.chatRoomId = chatRoomId;
        this.pIVA = pIVA;
        this.otherPiva = otherPiva;
        this.sessionId = sessionId;
        this.companyName = companyName;
    }

}
