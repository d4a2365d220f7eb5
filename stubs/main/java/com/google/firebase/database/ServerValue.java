package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's ServerValue, which is not served here: the in-memory
 * database writes the current time in milliseconds in place of TIMESTAMP.
 */
public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
