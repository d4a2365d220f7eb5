/*
 * Receives a login reply through Gson, mapping JSON keys such as auth_token, responsecode and
 * contracts onto fields, most of them public, with getters for reading.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LogInResponse {

    @SerializedName("responsemsg")
    public String responsemsg;
    /**
     * Primitive boolean, so a reply that lacks changedPassword reads as false in
     * hasChangedPassword.
     */
    @SerializedName("changedPassword")
    public boolean changedPassword;
    @SerializedName("auth_token")
    public String authToken;
    /**
     * The response code arrives as text, not as a number.
     */
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("companyname")
    public String companyName;
    @SerializedName("registrationaccepted")
    public String registrationaccepted;
    /**
     * Stays null when the reply has no contracts array; the getter returns this same list, not a
     * copy.
     */
    @SerializedName("contracts")
    public ArrayList<ContractItemModel> contractItemModelList;
    @SerializedName("insegna")
    public String insegna;
    /**
     * Package-private with a getter and no setter, like allcontractsid and firstContract below.
     */
    @SerializedName("piva")
    String piva;
    @SerializedName("allcontractsid")
    String allcontractsid;
    /**
     * Filled from the contractstartdate key despite its field name, and read back only through
     * getFirstContract.
     */
    @SerializedName("contractstartdate")
    String firstContract;

    @SerializedName("website")
    public String website;

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public String getInsegna() {
        return insegna;
    }

    public String getPiva() {
        return piva;
    }
    public String getWebsite(){
        return website;
    }

    public void setWebsite(String website){
        this.website = website;
    }

    public String getFirstContract() { return firstContract; }

    public String getAllcontractsid() {
        return allcontractsid;
    }

    public ArrayList<ContractItemModel> getContractItemModelList() {
        return contractItemModelList;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRegistrationaccepted() {
        return registrationaccepted;
    }
    public boolean hasChangedPassword(){ return changedPassword; }
}
