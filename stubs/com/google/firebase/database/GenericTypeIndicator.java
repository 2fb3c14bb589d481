// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces GenericTypeIndicator: DataSnapshot.getValue(indicator) returns the plain value
// (Map, List or leaf) cast to T.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
    public GenericTypeIndicator() {
    }
}
