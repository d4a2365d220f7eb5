/*
 * Keeps the application context in a static field for code that has no Context of its own, and
 * starts Firebase when the process launches; getAppContext returns null until onCreate has run.
 */
package it.localweb;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

public class LocalWebApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FirebaseApp.initializeApp(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
