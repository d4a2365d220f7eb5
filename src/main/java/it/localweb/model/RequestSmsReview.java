/*
 * Carries a contract id, SMS text and a list of phone numbers, with a getter and setter over each.
 */
package it.localweb.model;

import java.util.ArrayList;

public class RequestSmsReview {

    private String allcontractsid;
    private String  sms_my_reputation_text;
    private ArrayList<String> phoneNumber;

    /**
     * getPhoneNumbers and getPhoneNumber, like the two setters, read and write the same
     * phoneNumber field, so either pair sees changes made through the other.
     */
    public ArrayList<String> getPhoneNumbers() {
        return phoneNumber;
    }

    public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
        this.phoneNumber = phoneNumbers;
    }

    /**
     * Stores the passed list itself, not a copy, so later changes to the caller's list show here.
     */
    public RequestSmsReview(String allcontractsid, String sms_my_reputation_text, ArrayList<String> phoneNumber){
        this.allcontractsid=allcontractsid;
        this.sms_my_reputation_text = sms_my_reputation_text;
        this.phoneNumber=phoneNumber;
    }
    public String getAllcontractsid() {
        return allcontractsid;
    }

    public void setAllcontractsid(String allcontractsid) {
        this.allcontractsid = allcontractsid;
    }

    public String getSms_my_reputation_text() {
        return sms_my_reputation_text;
    }

    public void setSms_my_reputation_text(String sms_my_reputation_text) {
        this.sms_my_reputation_text = sms_my_reputation_text;
    }

    public ArrayList<String> getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(ArrayList<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
