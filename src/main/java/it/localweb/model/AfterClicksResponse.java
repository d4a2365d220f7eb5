/*
 * Maps a JSON reply whose list of ClicksarrayItemModel entries, plus a response code and message,
 * Gson fills into public fields.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AfterClicksResponse {
    /**
     * The key is visualisationarray, the same key AfterVisualizationResponse reads, though each
     * item here is a ClicksarrayItemModel.
     */
    @SerializedName("visualisationarray")
    public ArrayList<ClicksarrayItemModel> clicksarrayItemModels;
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;

    public ArrayList<ClicksarrayItemModel> getClicksarrayItemModels() {
        return clicksarrayItemModels;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
