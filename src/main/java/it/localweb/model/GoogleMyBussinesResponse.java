/*
 * Maps one JSON reply about a business listing onto fields through Gson @SerializedName keys:
 * counters, rating, photo, username, coordinates, address and links, plus a response code and
 * message. Gson fills the nested CordinatesModel, Adressa and VirtualTourObject fields from their
 * own JSON objects. The number fields mix boxed Long, which stays null when its key is missing,
 * with primitive double and float, which fall back to zero, so only the Long ones need a null
 * check.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class GoogleMyBussinesResponse {

    @SerializedName("calls")
    private Long mCalls;
    @SerializedName("click")
    private double mClick;
    @SerializedName("directions")
    private Long mDirections;
    @SerializedName("googlemybusinessphotoprofile")
    private String mGooglemybusinessphotoprofile;
    @SerializedName("googlemybusinessusername")
    private String mGooglemybusinessusername;
    /**
     * Primitive float, so a reply without googlerating reads as 0.0 rather than null.
     */
    @SerializedName("googlerating")
    private float mGooglerating;
    @SerializedName("mapscoordinates")
    private CordinatesModel mMapscoordinates;
    /**
     * The response code is kept as a String, so compare it with string equality, not as a number.
     */
    @SerializedName("responsecode")
    private String mResponsecode;
    @SerializedName("responsemsg")
    private String mResponsemsg;
    @SerializedName("totalreviews")
    private Long mTotalreviews;
    @SerializedName("unrespondedreviews")
    private Long mUnrespondedreviews;
    @SerializedName("views")
    private double mViews;
    @SerializedName("virtualtourcoordinates")
    private CordinatesModel mVirtualtourcoordinates;
    @SerializedName("address")
    private Adressa address;
    /**
     * These three fields are package-private and have getters, but only location has a setter;
     * Gson still fills all of them by reflection.
     */
    @SerializedName("virtualtourlinks")
    VirtualTourObject  virtualtourlinks;
    @SerializedName("mapsurl")
    String mapsUrl;
    @SerializedName("location")
    String location;


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public VirtualTourObject getVirtualtourlinks() {
        return virtualtourlinks;
    }

    public String getMapsUrl() {
        return mapsUrl;
    }

    public Adressa getAddress() {
        return address;
    }

    public Long getCalls() {
        return mCalls;
    }

    public void setCalls(Long calls) {
        mCalls = calls;
    }

    public double getClick() {
        return mClick;
    }

    /**
     * The Long is unboxed and widened to double, so setClick(5L) stores 5.0, and a null argument
     * throws NullPointerException.
     */
    public void setClick(Long click) {
        mClick = click;
    }

    public Long getDirections() {
        return mDirections;
    }

    public void setDirections(Long directions) {
        mDirections = directions;
    }

    public String getGooglemybusinessphotoprofile() {
        return mGooglemybusinessphotoprofile;
    }

    public void setGooglemybusinessphotoprofile(String googlemybusinessphotoprofile) {
        mGooglemybusinessphotoprofile = googlemybusinessphotoprofile;
    }

    public String getGooglemybusinessusername() {
        return mGooglemybusinessusername;
    }

    public void setGooglemybusinessusername(String googlemybusinessusername) {
        mGooglemybusinessusername = googlemybusinessusername;
    }

    public float getGooglerating() {
        return mGooglerating;
    }

    public void setGooglerating(float googlerating) {
        mGooglerating = googlerating;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this response.
     */
    public CordinatesModel getMapscoordinates() {
        return mMapscoordinates;
    }

    public void setMapscoordinates(CordinatesModel mapscoordinates) {
        mMapscoordinates = mapscoordinates;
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

    public Long getTotalreviews() {
        return mTotalreviews;
    }

    public void setTotalreviews(Long totalreviews) {
        mTotalreviews = totalreviews;
    }

    public Long getUnrespondedreviews() {
        return mUnrespondedreviews;
    }

    public void setUnrespondedreviews(Long unrespondedreviews) {
        mUnrespondedreviews = unrespondedreviews;
    }


    public double getViews() {
        return mViews;
    }

    /**
     * Same unboxing as setClick: setViews(120L) stores 120.0, and null throws
     * NullPointerException.
     */
    public void setViews(Long views) {
        mViews = views;
    }

    public CordinatesModel getVirtualtourcoordinates() {
        return mVirtualtourcoordinates;
    }

    public void setVirtualtourcoordinates(CordinatesModel virtualtourcoordinates) {
        mVirtualtourcoordinates = virtualtourcoordinates;
    }

}
