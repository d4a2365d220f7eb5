package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError, which is not served here: the in-memory
 * database never cancels a listener, so none is ever made.
 */
public class DatabaseError {
}
