// Stand-in for Firebase' Instance ID: no push server is reachable from this
// host, so no token is ever issued and getToken answers null, as before a first registration.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return null;
    }

    public void deleteInstanceId() {
    }
}
