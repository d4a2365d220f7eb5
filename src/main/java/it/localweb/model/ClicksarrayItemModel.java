/*
 * Holds one click entry: a source, a keywords string and a click count.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class ClicksarrayItemModel {

    @SerializedName("source")
    public String source;

    @SerializedName("keywords")
    public String keywords;
    /**
     * The key clicksarray holds a number here, not an array, and it is read as a double.
     */
    @SerializedName("clicksarray")
    public double clicksNo;

    public ClicksarrayItemModel() {
    }

    public String getSource() {
        return source;
    }

    public double getClicksNo() {
        return clicksNo;
    }

    public String getKeywords() {
        return keywords;
    }
}
