package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult, which is not served here.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
