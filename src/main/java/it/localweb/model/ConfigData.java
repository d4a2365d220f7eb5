/*
 * Pairs an allcontractsid with a reg_id string, both public with getters and setters; the class is
 * Serializable for Java serialization.
 */
package it.localweb.model;

import java.io.Serializable;

public class ConfigData implements Serializable{


    public String allcontractsid;
    public String reg_id;


    public String getAllcontractsid() {
        return allcontractsid;
    }

    public void setAllcontractsid(String allcontractsid) {
        this.allcontractsid = allcontractsid;
    }

    public String getReg_id() {
        return reg_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    /**
     * This is the only constructor and it takes both values, so the class has no no-argument form.
     */
    public ConfigData(String allcontractsid, String reg_id) {
        this.allcontractsid = allcontractsid;
        this.reg_id = reg_id;
    }
}
