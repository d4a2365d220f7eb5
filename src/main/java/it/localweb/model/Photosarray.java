/*
 * Maps one photo entry, with its timestamp, description and image URL, from the JSON keys
 * datetime, description and photourl.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class Photosarray {

    /**
     * The timestamp stays the raw JSON string; nothing here parses it or checks its format.
     */
    @SerializedName("datetime")
    private String mDatetime;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("photourl")
    private String mPhotourl;

    public String getDatetime() {
        return mDatetime;
    }

    public void setDatetime(String datetime) {
        mDatetime = datetime;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getPhotourl() {
        return mPhotourl;
    }

    public void setPhotourl(String photourl) {
        mPhotourl = photourl;
    }

}
