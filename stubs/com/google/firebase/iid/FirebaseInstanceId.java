/*
 * Stand-in for Firebase's instance id (the push service is not served and commands devices): holds the
 * token the push service last issued to this device, none until it issues one.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The device's current token; null before the push service has issued one. */
    public String getToken() {
        // Never starts token generation, unlike Firebase, which does when it returns null.
        return token;
    }

    /** The push service issues the device a new token, as it does when the last one rotates. */
    void issueToken() {
        token = UUID.randomUUID().toString();
    }
}
