/*
 * Carries a contract id string and two on/off flags, all private and set only by the constructor,
 * with no getters.
 */
package it.localweb.model;

public class RequestAutomaticResponses {

    private String allcontractsid;
    private boolean automaticResponses;
    private boolean localWebResponds;

    public RequestAutomaticResponses(String allcontractsid, boolean automaticResponses, boolean localWebResponds) {
        this.allcontractsid=allcontractsid;
        this.automaticResponses=automaticResponses;
        this.localWebResponds=localWebResponds;
    }
}
