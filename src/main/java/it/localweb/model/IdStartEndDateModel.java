/*
 * Bundles a contract id, a date range and a language; the constructor takes the id first even
 * though the fields list the dates first.
 */
package it.localweb.model;

public class IdStartEndDateModel {
   public String startdate;
   public String enddate;
   public String contractid;
   private String language;

    public IdStartEndDateModel(String contractid, String startdate, String enddate, String language) {
        this.startdate = startdate;
        this.enddate = enddate;
        this.contractid = contractid;
        this.language = language;
    }

}
