/*
 * Bundles p_iva, a lang string and a Filter; every field type is Serializable, so the whole object
 * can be Java-serialized.
 */
package it.localweb.model;

import java.io.Serializable;

public class NotificationData implements Serializable {
    public String p_iva;
    public String lang;
    public Filter filter;

    public NotificationData(String p_iva, String lang, Filter filter) {
        this.p_iva = p_iva;
        this.lang = lang;
        this.filter = filter;
    }

}
