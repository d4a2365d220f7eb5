/*
 * Request body with a contracts id and a start and end date; the constructor takes the id first.
 */
package it.localweb.model;

public class SmsHistoryBody {
    String start_date;
    String end_date;
    String allcontractsid;

    public SmsHistoryBody(String allcontractsid, String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
        this.allcontractsid = allcontractsid;
    }

}
