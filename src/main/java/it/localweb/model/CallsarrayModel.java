/*
 * Holds four int counters and a time string for one entry, read from the JSON keys tel, clicks,
 * visualizations, preventivi and time.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class CallsarrayModel {

    /**
     * Keys differ from field names: tel fills callsNumber and visualizations fills
     * visualisationNumber. The = 0 initializers run through the no-argument constructor and match
     * int's default, so a missing key gives 0.
     */
    @SerializedName("tel")
    public int callsNumber = 0;

    @SerializedName("clicks")
    public int clicksNumber = 0;

    @SerializedName("visualizations")
    public int visualisationNumber = 0;

    @SerializedName("time")
    public String time;

    @SerializedName("preventivi")
    public int preventivi = 0;



    public CallsarrayModel() {
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPreventivi() {
        return preventivi;
    }

    public int getCallsNumber() {
        return callsNumber;
    }

    public int getClicksNumber() {
        return clicksNumber;
    }

    public String getTime() {
        return time;
    }

    public int getVisualisationNumber() {
        return visualisationNumber;
    }

    public void setVisualisationNumber(int visualisationNumber) {
        this.visualisationNumber = visualisationNumber;
    }

    public void setClicksNumber(int clicksNumber) {
        this.clicksNumber = clicksNumber;
    }

    public void setCallsNumber(int callsNumber) {
        this.callsNumber = callsNumber;
    }
}
