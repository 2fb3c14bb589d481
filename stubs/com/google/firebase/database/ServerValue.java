// Stand-in for the Firebase Realtime Database (an in-memory tree shared by the whole process).
// Replaces ServerValue: TIMESTAMP is a placeholder that a write replaces with the time of the
// write (System.currentTimeMillis(), as a Long).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP =
            Collections.unmodifiableMap(Collections.singletonMap(".sv", "timestamp"));
}
