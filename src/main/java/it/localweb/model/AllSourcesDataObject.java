/*
 * Holds one status string and six counters that Gson reads from JSON; three counters are int and
 * three are double.
 */
package it.localweb.model;

import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

public class AllSourcesDataObject {

    @SerializedName("status")
    public String status;

    /**
     * Gson reads int fields only from whole numbers: 4 parses, but 4.5 throws
     * NumberFormatException. An absent key leaves 0.
     */
    @SerializedName("chiamate")
    public int chiamate;

    @SerializedName("richiestetramitechat")
    public int richiestetramitechat;

    @SerializedName("richiestetramitemail")
    public int richiestetramitemail;

    /**
     * These three are double, so fractional values such as 12.5 parse. Showing them as counts
     * needs a cast or a format, since 3 prints as 3.0.
     */
    @SerializedName("indicazionistradali")
    public double indicazionistradali;

    @SerializedName("clic")
    public double clic;

    @SerializedName("visualizzazioni")
    public double visualizzazioni;

    public double getIndicazionistradali() {
        return indicazionistradali;
    }

    public String getStatus() {
        return status;
    }

    public String  getStatus(TextView statusTextView) {
        return status;
    }

    public int getChiamate() {
        return chiamate;
    }

    public int getRichiestetramitechat() {
        return richiestetramitechat;
    }

    public int getRichiestetramitemail() {
        return richiestetramitemail;
    }

    public double getVisualizzazioni() {
        return visualizzazioni;
    }

    public double getClic() {
        return clic;
    }


}
