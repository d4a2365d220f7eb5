/*
 * Maps a JSON reply whose visualisationarray list Gson parses into VisualisationarrayItemModel
 * items, alongside a response code and message.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AfterVisualizationResponse {
    /**
     * This is null when the key is missing and empty only when the JSON holds an empty array.
     */
    @SerializedName("visualisationarray")
    public ArrayList<VisualisationarrayItemModel> visualisationarrayItemModels;
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;

    public ArrayList<VisualisationarrayItemModel> getVisualisationarrayItemModels() {
        return visualisationarrayItemModels;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
