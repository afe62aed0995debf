// Stand-in for Firebase Realtime Database, which no registry here serves: values are kept in
// memory under their paths and sent nowhere.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(values, path);
    }

    /** Every value set so far, keyed by its path. */
    public Map<String, Object> getValues() {
        return values;
    }
}
