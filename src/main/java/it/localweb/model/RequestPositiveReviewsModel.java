/*
 * Holds a contract id, reply text and phone numbers, either as a single phoneNumber1 or as a list,
 * depending on which constructor is used.
 */
package it.localweb.model;

import java.util.ArrayList;

public class RequestPositiveReviewsModel {

    private String allcontractsid;
    private String  commentreply;
    private String phoneNumber1;
    private String phoneNumber2;
    private String phoneNumber3;
    private String phoneNumber4;
    private String phoneNumber5;
    private ArrayList<String> phoneNumber;

    /**
     * Reads the phoneNumber list field despite the plural method name; it stays null unless the
     * list constructor or the setter filled it.
     */
    public ArrayList<String> getPhoneNumbers() {
        return phoneNumber;
    }

    public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
        this.phoneNumber = phoneNumbers;
    }
    public RequestPositiveReviewsModel(){

    }

    /**
     * Fills only phoneNumber1; the list and phoneNumber2 to phoneNumber5 stay null.
     */
    public RequestPositiveReviewsModel(String allcontractsid, String commentreply, String phoneNumber1){
        this.allcontractsid=allcontractsid;
        this.commentreply=commentreply;
        this.phoneNumber1=phoneNumber1;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here, and leaves
     * phoneNumber1 null.
     */
    public RequestPositiveReviewsModel(String allcontractsid, String commentreply, ArrayList<String> phoneNumbers){
        this.allcontractsid=allcontractsid;
        this.commentreply=commentreply;
        this.phoneNumber=phoneNumbers;
    }
    public String getAllcontractsid() {
        return allcontractsid;
    }

    public void setAllcontractsid(String allcontractsid) {
        this.allcontractsid = allcontractsid;
    }

    public String getCommentreply() {
        return commentreply;
    }

    public void setCommentreply(String commentreply) {
        this.commentreply = commentreply;
    }

}
