package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser, which is not served here: the local
 * anonymous user.
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return true;
    }
}
