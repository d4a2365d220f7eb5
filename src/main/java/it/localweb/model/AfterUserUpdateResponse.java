/*
 * Maps a JSON reply with a response code, a message and auth_token, plus an errore field that can
 * also be set locally.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class AfterUserUpdateResponse {

    /**
     * This field has no annotation, so Gson uses the field name errore as its key. It is the only
     * field here with a setter.
     */
    public String errore;
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;
    @SerializedName("auth_token")
    public String authToken;

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getErrore() {
        return errore;
    }

    public void setErrore(String errore) {
        this.errore = errore;
    }

}
