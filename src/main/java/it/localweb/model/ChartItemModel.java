/*
 * Holds one list entry read from JSON: status, title, message, push id, an opened value, start and
 * end dates, call id, esito, phone and date-time. It also carries a newnotification flag that
 * lives only on this object.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class ChartItemModel {

    @SerializedName("contractid")
    String contractId;
    /**
     * The empty-string defaults survive when a key is absent, because Gson builds this class
     * through its no-argument constructor. An explicit JSON null still overwrites them with null.
     */
    @SerializedName("status")
    public String status = "";
    @SerializedName("message")
    public String message;
    @SerializedName("title")
    public String title = "";
    @SerializedName("pushid")
    public int pushid;
    /**
     * isopened is kept as a String; Gson reads a JSON boolean or number here as its text, so true
     * arrives as "true".
     */
    @SerializedName("isopened")
    public String opened;

    @SerializedName("startdate")
    public String startdate;

    @SerializedName("enddate")
    public String enddate;

    @SerializedName("callid")
    public String callid;

    @SerializedName("esito")
    public String esito;

    @SerializedName("phone")
    public String phone;

    @SerializedName("datetime")
    public String datetime;

    /**
     * This field has no annotation, so Gson reads and writes it under the key newnotification. It
     * stays false unless the JSON or setNewnotification changes it.
     */
    public boolean newnotification = false;


    public ChartItemModel(){

    }

    public int getPushid() {
        return pushid;

    }

    public String getContractId() {
        return contractId;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getEnddate() {
        return enddate;
    }

    public String getOpened() {
        return opened;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }



    public boolean getNewNotification() {
        return newnotification;
    }

    public void setNewnotification(boolean newnotification) {
        this.newnotification = newnotification;
    }

    public String getCallid() {
        return callid;
    }

    public String getEsito() {
        return esito;
    }

    public String getPhone() {
        return phone;
    }

    public String getDatetime() {
        return datetime;
    }
}
