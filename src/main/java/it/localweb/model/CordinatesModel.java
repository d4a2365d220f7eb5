/*
 * Holds two boxed Doubles read from the JSON keys lat and long; each is null when its key is
 * missing.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class CordinatesModel {
    @SerializedName("lat")
    private Double mLat;
    /**
     * long is a Java keyword, so the field is named mLong and the annotation supplies the key.
     */
    @SerializedName("long")
    private Double mLong;


    public Double getLat() {
        return mLat;
    }

    public void setLat(Double lat) {
        mLat = lat;
    }

    public Double getLong() {
        return mLong;
    }

    public void setLong(Double aLong) {
        mLong = aLong;
    }


}
