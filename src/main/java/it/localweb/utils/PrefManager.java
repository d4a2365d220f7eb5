/*
 * Stores the first-launch flag in its own SharedPreferences file and can wipe that file.
 */
package it.localweb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, the same mode clearSharedPreferences uses.
     */
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "prontoIntervento-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    public static void clearSharedPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing the whole file also removes the flag, so isFirstTimeLaunch returns true again
        // afterwards.
        editor.clear();
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true when the flag was never written, as on a fresh install.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
