/*
 * Holds a contract id string and a start and end date as plain strings, set once by the
 * constructor and read through getters; there are no setters.
 */
package it.localweb.model;

public class OldChatsModel {

    String allcontractsid;
    String startdate;
    String enddate;

    public OldChatsModel(String allcontractsid, String startdate, String enddate) {
        this.allcontractsid = allcontractsid;
        this.startdate = startdate;
        this.enddate = enddate;
    }

    public String getAllcontractsid() {
        return allcontractsid;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }
}
