/*
 * Read-only Gson model holding an external and an internal virtual tour string, each filled from
 * its lower-case JSON key.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class VirtualTourObject {

    @SerializedName("externalvirtualtour")
    String externalVirtualTour;

    @SerializedName("internalvirtualtour")
    String internatlVirtualTour;

    public String getInternatlVirtualTour() {
        return internatlVirtualTour;
    }


    public String getExternalVirtualTour() {
        return externalVirtualTour;
    }
}
