/*
 * Maps a JSON reply that lists call records under callsarray, each parsed into a
 * CallsarrayItemModel, together with a response code, a message and registrationaccepted kept as
 * text.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AfterCallsResponse {
    /**
     * This is null, not empty, when the reply has no callsarray key.
     */
    @SerializedName("callsarray")
    public ArrayList<CallsarrayItemModel> callsarrayItemModels;
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;
    @SerializedName("registrationaccepted")
    public String registrationaccepted;

    public ArrayList<CallsarrayItemModel> getCallsarrayItemModels() {
        return callsarrayItemModels;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getRegistrationaccepted() {
        return registrationaccepted;
    }
}
