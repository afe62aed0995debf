// Stand-in for Firebase Instance ID, which no registry here serves: the token is made once on
// this device and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
