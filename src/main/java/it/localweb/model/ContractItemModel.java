/*
 * Holds one contract entry read from JSON: id, status, contract date, client code, service type
 * and time as strings, plus three int counters, each exposed through a getter.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class ContractItemModel {

    /**
     * The key id fills contractID and servicetype fills serviseType. Renaming a field leaves
     * parsing unchanged as long as its annotation stays.
     */
    @SerializedName("id")
    public String contractID;

    @SerializedName("status")
    public String status;


    @SerializedName("contractdate")
    public String contractDate;

    @SerializedName("clientcode")
    public String clientCode;

    @SerializedName("servicetype")
    public String serviseType;

    @SerializedName("time")
    public String time;

    /**
     * int fields default to 0 when the key is missing, so a count of 0 cannot be told apart from
     * an absent count.
     */
    @SerializedName("visualizations")
    public int visualisationNumber;


    @SerializedName("clicks")
    public int clicksNumber;
    @SerializedName("calls")
    public int  callsNumber;

    public ContractItemModel() {
    }

    public String getStatus() {
        return status;
    }

    public String getContractID() {
        return contractID;
    }

    public String getContractDate() {
        return contractDate;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getServiseType() {
        return serviseType;
    }

    public String getTime() {
        return time;
    }

    public int getVisualisationNumber() {
        return visualisationNumber;
    }

    public int getClicksNumber() {
        return clicksNumber;
    }

    public int getCallsNumber() {
        return callsNumber;
    }
}
