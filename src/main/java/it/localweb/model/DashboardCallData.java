/*
 * Groups a start date, end date, contract id string, language and request type into one object;
 * all five are set only by the constructor, and none has a getter.
 */
package it.localweb.model;

public class DashboardCallData {
    String startdate;
    String enddate;
    String allcontractsid;
    private String language;
    String requesttype;
    public DashboardCallData(String startdate, String enddate, String allcontractsid, String language, String requesttype){
        this.startdate = startdate;
        this.enddate = enddate;
        this.allcontractsid = allcontractsid;
        this.language = language;
        this.requesttype = requesttype;
    }
}
