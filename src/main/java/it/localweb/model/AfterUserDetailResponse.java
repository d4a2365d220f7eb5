/*
 * Maps a JSON reply with a response code and message and one account's profile: names, category,
 * location and address parts, contact numbers, tax fields, credentials, region, site and web.
 * Every field is a public String with a matching getter. Gson fills each field from the key on its
 * annotation and leaves it null when that key is absent, so any getter may return null.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class AfterUserDetailResponse {
    /**
     * A numeric JSON value for any of these keys is still read as text. For example, cap 12345
     * becomes "12345"; leading zeros survive only if the JSON sends a string.
     */
    @SerializedName("responsecode")
    public String responseCode;
    @SerializedName("responsemsg")
    public String responseMsg;
    @SerializedName("nome")
    public String nome;
    @SerializedName("categoria")
    public String categoria;
    @SerializedName("localita")
    public String localita;
    @SerializedName("provincia")
    public String provincia;
    @SerializedName("cap")
    public String cap;
    @SerializedName("civico")
    public String civico;
    @SerializedName("via")
    public String via;
    @SerializedName("fax")
    public String fax;
    @SerializedName("telefono")
    public String telefono;
    /**
     * The snake-case keys cod_fisc, p_iva and rag_soc map to camel-case fields. Renaming a field
     * leaves parsing unchanged, while editing the annotation text breaks it.
     */
    @SerializedName("cod_fisc")
    public String codFisc;
    @SerializedName("p_iva")
    public String pIva;
    @SerializedName("rag_soc")
    public String ragSoc;
    @SerializedName("cognome")
    public String cognome;
    @SerializedName("username")
    public String username;
    @SerializedName("region")
    public String region;
    @SerializedName("password")
    public String password;
    @SerializedName("site")
    public String site;
    @SerializedName("email")
    public String email;
    /**
     * phone and telefono are separate keys and fields, as are web and site; Gson does not merge
     * them.
     */
    @SerializedName("phone")
    public String phone;
    @SerializedName("web")
    public String web;

    public String getWeb() {
        return web;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getSite() {
        return site;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getRegion() {
        return region;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getNome() {
        return nome;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getLocalita() {
        return localita;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getCap() {
        return cap;
    }

    public String getCivico() {
        return civico;
    }

    public String getVia() {
        return via;
    }

    public String getFax() {
        return fax;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCodFisc() {
        return codFisc;
    }

    public String getpIva() {
        return pIva;
    }

    public String getRagSoc() {
        return ragSoc;
    }

    public String getCognome() {
        return cognome;
    }

}
