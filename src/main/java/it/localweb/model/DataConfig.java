/*
 * Holds three text settings read from JSON through Gson, each bound to a snake_case key by
 * @SerializedName and reachable through its own getter and setter.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataConfig {
    @Expose
    @SerializedName("app_language")
    private String appLanguage;
    @Expose
    @SerializedName("sms_my_reputation_text")
    private String smsMyReputationText;
    @Expose
    @SerializedName("sms_my_reputation_rag_soc")
    private String smsMyReputationRagSoc;

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getSmsMyReputationText() {
        return smsMyReputationText;
    }

    public void setSmsMyReputationText(String smsMyReputationText) {
        this.smsMyReputationText = smsMyReputationText;
    }

    public String getSmsMyReputationRagSoc() {
        return smsMyReputationRagSoc;
    }

    public void setSmsMyReputationRagSoc(String smsMyReputationRagSoc) {
        this.smsMyReputationRagSoc = smsMyReputationRagSoc;
    }
}
