/*
 * Maps one JSON reply with data for each service: every service key, such as paginaonline or
 * myreputation, becomes an AllSourcesDataObject field, alongside a response code, a message and a
 * website string. The fields are public and also have getters, so callers can read them either
 * way. Gson fills only the sections present in the reply and leaves a field null when its key is
 * missing, so check each section for null before using it.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class ResponseDataService {
    /**
     * The response code is text, so compare it with equals, not as a number.
     */
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;
    @SerializedName("paginaonline")
    public AllSourcesDataObject paginaOnline;
    @SerializedName("clickechiama")
    public AllSourcesDataObject clickeChiama;
    @SerializedName("paginafacebook")
    public AllSourcesDataObject paginaFacebook;
    @SerializedName("googlemybusiness")
    public AllSourcesDataObject googleMyBusiness;
    @SerializedName("annunciadwords")
    public AllSourcesDataObject annunciAdWords;
    /**
     * The webinstantmessenger key lands in the field named chat, which is read through getChat.
     */
    @SerializedName("webinstantmessenger")
    public AllSourcesDataObject chat;
    @SerializedName("annuncifacebook")
    public AllSourcesDataObject annunciFacebook;
    @SerializedName("sitoweb")
    public AllSourcesDataObject sitoWeb;
    @SerializedName("annunciadwordspro")
    public AllSourcesDataObject annunciAdWordsPro;
    @SerializedName ("campagneannunci")
    public AllSourcesDataObject campagneAnnunci;
    @SerializedName ("strumenti")
    public AllSourcesDataObject strumenti;
    /**
     * Apart from the code and message, this is the only value kept as a plain String rather than
     * an AllSourcesDataObject.
     */
    @SerializedName ("website")
    public String website;
    @SerializedName ("myreputation")
    public AllSourcesDataObject myReputation;
    @SerializedName ("confermaagenda")
    public AllSourcesDataObject confermaAgenda;
    @SerializedName ("selfreservation")
    public AllSourcesDataObject selfReservation;
    @SerializedName ("mobylead")
    public AllSourcesDataObject mobyLead;
    @SerializedName ("virtualtour")
    public AllSourcesDataObject virtualTour;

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

    public AllSourcesDataObject getGoogleMyBusiness() { return googleMyBusiness; }

    public AllSourcesDataObject getSitoWeb() { return sitoWeb; }

    public AllSourcesDataObject getAnnunciAdWords() { return annunciAdWords; }


    public AllSourcesDataObject getAnnunciFacebook() { return annunciFacebook; }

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
