// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces DatabaseError. Nothing in the in-memory database fails, so none is ever reported;
// the type exists for callers.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
