package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference, which is not served here: a path
 * in the in-memory tree of FirebaseDatabase.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path.replaceAll("/+", "/").replaceAll("^/|/$", ""), null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return key();
    }

    public void setValue(Object value) {
        FirebaseDatabase.set(path, value);
    }
}
