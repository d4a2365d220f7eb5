/*
 * Reports a throwable to Firebase Crashlytics as a non-fatal exception after passing it to
 * logDebug, which has an empty body.
 */
package it.localweb.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LoggingUtils {

  public static void logCrashlytics(Throwable throwable){
    logDebug(throwable);
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }
  public static void logDebug(Throwable throwable){
  }
}
