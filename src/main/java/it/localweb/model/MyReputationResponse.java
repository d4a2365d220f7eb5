/*
 * Keeps reputation figures behind plain getters and setters: a numeric response code and message,
 * an average rating, total and unresponded review counts, and two on/off flags.
 */
package it.localweb.model;

public class MyReputationResponse {

    /**
     * Unlike the String response codes elsewhere in this package, this code is an int, so it reads
     * as 0 until it is set.
     */
    private int responsecode;
    private String responsemsg;
    private double googlerating;
    private int totalreviews;
    private int unrespondedreviews;
    /**
     * Both flags are primitive booleans and start out false until they are set.
     */
    private boolean automaticResponses;
    private boolean localWebResponds;

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public int getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(int responsecode) {
        this.responsecode = responsecode;
    }

    public double getGooglerating() {
        return googlerating;
    }

    public void setGooglerating(double googlerating) {
        this.googlerating = googlerating;
    }

    public int getTotalreviews() {
        return totalreviews;
    }

    public void setTotalreviews(int totalreviews) {
        this.totalreviews = totalreviews;
    }

    public int getUnrespondedreviews() {
        return unrespondedreviews;
    }

    public void setUnrespondedreviews(int unrespondedreviews) {
        this.unrespondedreviews = unrespondedreviews;
    }

    public boolean isAutomaticResponses() {
        return automaticResponses;
    }

    public void setAutomaticResponses(boolean automaticResponses) {
        this.automaticResponses = automaticResponses;
    }

    public boolean isLocalWebResponds() {
        return localWebResponds;
    }

    public void setLocalWebResponds(boolean localWebResponds) {
        this.localWebResponds = localWebResponds;
    }
}
