/*
 * Holds a contract id string and a start and end date, all private; the constructor sets them, and
 * there are no getters.
 */
package it.localweb.model;

public class MyReputationRequestModel {

    private String allcontractsid;
    private String startdate;
    private String enddate;

    public MyReputationRequestModel(String allcontractsid, String startdate, String enddate){
        this.allcontractsid=allcontractsid;
        this.startdate=startdate;
        this.enddate=enddate;
    }
}
