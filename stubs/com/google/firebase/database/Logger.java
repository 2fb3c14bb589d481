// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces Logger: only the log levels that FirebaseDatabase.setLogLevel accepts.
package com.google.firebase.database;

public interface Logger {
    enum Level { DEBUG, INFO, WARN, ERROR, NONE }
}
