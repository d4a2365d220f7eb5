/*
 * Maps a JSON reply that carries a response code and message, a website, and one
 * AllSourcesDataObject per key such as sitoweb or googlemybusiness, each holding that key's status
 * and counters. Gson fills the public fields directly, and the getters return the same references,
 * so callers may use either. Any nested object is null when its key is missing from the JSON, so
 * check each getter's result before reading counters from it.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class AfterAllSourcesCampaignResponse {

    /**
     * Kept as text exactly as the JSON gives it; Gson reads a numeric token into a String field
     * too, so "responsecode": 200 arrives here as "200".
     */
    @SerializedName("responsemsg")
    public String responseMsg;

    @SerializedName("responsecode")
    public String responseCode;

    @SerializedName("website")
    public String website;

    /**
     * Sixteen nested fields follow, all of type AllSourcesDataObject, so the same getters such as
     * getChiamate or getClic apply to each; the keys present in the JSON decide which ones are
     * non-null.
     */
    @SerializedName("sitoweb")
    public AllSourcesDataObject sitoWeb;

    @SerializedName("paginaonline")
    public AllSourcesDataObject paginaOnline;

    @SerializedName("campagneannunci")
    public AllSourcesDataObject campagneAnnunci;

    @SerializedName("annunciadwords")
    public AllSourcesDataObject annunciAdWords;

    @SerializedName("annunciadwordspro")
    public AllSourcesDataObject annunciAdWordsPro;

    @SerializedName("annuncifacebook")
    public AllSourcesDataObject annunciFacebook;

    @SerializedName("paginafacebook")
    public AllSourcesDataObject paginaFacebook;

    @SerializedName("strumenti")
    public AllSourcesDataObject strumenti;

    @SerializedName("googlemybusiness")
    public AllSourcesDataObject googleMyBusiness;

    @SerializedName("myreputation")
    public AllSourcesDataObject myReputation;

    @SerializedName("clickechiama")
    public AllSourcesDataObject clickeChiama;

    /**
     * The Java name differs from the key here: JSON webinstantmessenger lands in chat and is read
     * through getChat.
     */
    @SerializedName("webinstantmessenger")
    public AllSourcesDataObject chat;

    @SerializedName("selfreservation")
    public AllSourcesDataObject selfReservation;

    @SerializedName("confermaagenda")
    public AllSourcesDataObject confermaAgenda;

    @SerializedName("mobylead")
    public AllSourcesDataObject mobyLead;

    @SerializedName("virtualtour")
    public AllSourcesDataObject virtualTour;


    /**
     * The getters hand back the same objects the public fields hold and copy nothing, so a change
     * made through either is seen by both.
     */
    public String getWebsite() {
        return website;
    }

    public AllSourcesDataObject getClickeChiama() {
        return clickeChiama;
    }

    public AllSourcesDataObject getVirtualTour() {
        return virtualTour;
    }

    public AllSourcesDataObject getPaginaOnline() {
        return paginaOnline;
    }

    public AllSourcesDataObject getCampagneAnnunci() {
        return campagneAnnunci;
    }


    public AllSourcesDataObject getStrumenti() {
        return strumenti;
    }

    public AllSourcesDataObject getMyReputation() {
        return myReputation;
    }

    public AllSourcesDataObject getSelfReservation() {
        return selfReservation;
    }

    public AllSourcesDataObject getConfermaAgenda() {
        return confermaAgenda;
    }

    public AllSourcesDataObject getMobyLead() {
        return mobyLead;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseCode() {
        return responseCode;
    }


    public AllSourcesDataObject getGoogleMyBusiness() {
        return googleMyBusiness;
    }

    public AllSourcesDataObject getSitoWeb() {
        return sitoWeb;
    }

    public AllSourcesDataObject getAnnunciAdWords() {
        return annunciAdWords;
    }

    public AllSourcesDataObject getAnnunciFacebook() {
        return annunciFacebook;
    }

    public AllSourcesDataObject getPaginaFacebook() {
        return paginaFacebook;
    }

    public AllSourcesDataObject getAnnunciAdWordsPro() {
        return annunciAdWordsPro;
    }


    public AllSourcesDataObject getChat() {
        return chat;
    }
}
