/*
 * Prepares Firebase use by signing in anonymously when no user is signed in, and turns names into
 * strings usable as Realtime Database keys.
 */
package it.localweb.utils;

import com.google.firebase.auth.FirebaseAuth;

public class StartChatRoom {

    public static void authenticateWithFirebase() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            auth.signInAnonymously();
        }
    }

    // Realtime Database keys may not hold . # $ [ ] or /.
    public static String readyStringForfirebase(String name) {
        // A null name becomes the empty string; for example, "a.b/c" becomes "a_b_c".
        return name == null ? "" : name.replaceAll("[.#$\\[\\]/]", "_");
    }
}
