// Stand-in for the Firebase Realtime Database client: the error handed to onCancelled. The
// stand-in reads a local file and never cancels a read, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
