/*
 * Holds names used as SharedPreferences file name and keys for registration id and counters.
 */
package it.localweb.utils;

public class LocalWebShared {
    public static String SHARED_PREFERENCES="local_web_shared";
    public static String SHARED_REG_ID="reg_id";
    public static String CHATCOUNT="CHATCOUNT";
    public static String OTHERID="OTHERID";
    public static String NOTIFICOUNT="NOTIFICOUNT";
}
