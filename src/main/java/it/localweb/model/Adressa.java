/*
 * Holds one address as five strings that Gson fills from JSON keys of the same names, with a
 * getter and setter for each and a toString that prints all five.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class Adressa {
    /**
     * The fields are private, so Gson reaches them by reflection; a key missing from the JSON
     * leaves its field null.
     */
    @SerializedName("cap")
    private String cap;
    @SerializedName("comune")
    private String comune;
    @SerializedName("indirizzo")
    private String indirizzo;
    @SerializedName("civico")
    private String civico;
    @SerializedName("provincia")
    private String provincia;

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getCivico() {
        return civico;
    }

    public void setCivico(String civico) {
        this.civico = civico;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    @Override
    public String toString() {
        // String concatenation prints any unset field as the word null. For example, with only cap
        // set to 12345 the output begins Adressa{cap = '12345',comune = 'null',...
        return
                "Adressa{" +
                        "cap = '" + cap + '\'' +
                        ",comune = '" + comune + '\'' +
                        ",indirizzo = '" + indirizzo + '\'' +
                        ",civico = '" + civico + '\'' +
                        ",provincia = '" + provincia + '\'' +
                        "}";
    }
}
