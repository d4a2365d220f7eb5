/*
 * Groups a reg id, a configuration name and that setting's value in public, mutable fields.
 */
package it.localweb.model;

public class ConfigDataSet {

    public String regId;
    public String configName;
    public String value;

    public ConfigDataSet(String regId, String configName, String value) {
        this.regId = regId;
        this.configName = configName;
        this.value = value;
    }
}
