/*
 * Pairs a contracts id with a service name in public fields set by the constructor.
 */
package it.localweb.model;

public class ServiceModel {

    public String allcontractsid;
    public String servicename;


    public ServiceModel(String allcontractsid, String servicename) {
        this.allcontractsid = allcontractsid;
        this.servicename = servicename;
    }
}
