/*
 * Carries a contract id string, full name, phone number and location for one invited person; the
 * constructor sets all four together, and each has its own setter for later changes.
 */
package it.localweb.model;

public class InviteFriendModel {

    private String allcontractsid;
    private String fullname;
    private String cel;
    private String location;

    /**
     * No value is checked or trimmed, so null or empty strings pass through unchanged.
     */
    public InviteFriendModel(String allcontractsid, String fullname, String cel, String location) {
        this.allcontractsid = allcontractsid;
        this.fullname = fullname;
        this.cel = cel;
        this.location = location;
    }

    public String getAllcontractsid() {
        return allcontractsid;
    }

    public void setAllcontractsid(String allcontractsid) {
        this.allcontractsid = allcontractsid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCel() {
        return cel;
    }

    public void setCel(String cel) {
        this.cel = cel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
