/*
 * Receives a list of photo entries, with a response code and message, from JSON through Gson
 * @SerializedName keys.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotosListResponse implements Serializable {

    /**
     * Null when the reply has no photosarray key; the getter returns the list itself, so edits
     * made by a caller change this response.
     */
    @SerializedName("photosarray")
    private List<Photosarray> mPhotosarray;
    @SerializedName("responsecode")
    private String mResponsecode;
    @SerializedName("responsemsg")
    private String mResponsemsg;

    public List<Photosarray> getPhotosarray() {
        return mPhotosarray;
    }

    public void setPhotosarray(List<Photosarray> photosarray) {
        mPhotosarray = photosarray;
    }

    public String getResponsecode() {
        return mResponsecode;
    }

    public void setResponsecode(String responsecode) {
        mResponsecode = responsecode;
    }

    public String getResponsemsg() {
        return mResponsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        mResponsemsg = responsemsg;
    }

}
