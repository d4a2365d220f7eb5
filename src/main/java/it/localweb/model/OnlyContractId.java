/*
 * Wraps a single contract id string, set only by the constructor.
 */
package it.localweb.model;

public class OnlyContractId {
    String allcontractsid;

    public OnlyContractId(String allcontractsid) {
        this.allcontractsid = allcontractsid;
    }
}
