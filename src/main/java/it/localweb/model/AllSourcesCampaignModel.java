/*
 * Holds a start date, an end date, an allcontractsid string and a language, all set once in the
 * constructor and exposed by no getters.
 */
package it.localweb.model;

public class AllSourcesCampaignModel {

    String startdate;
    String enddate;
    String allcontractsid;
    private String language;

    public AllSourcesCampaignModel(String startdate, String enddate, String allcontractsid, String language) {
        this.startdate = startdate;
        this.enddate = enddate;
        this.allcontractsid = allcontractsid;
        this.language = language;
    }


}
