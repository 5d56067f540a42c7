// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): a small local replacement, not the real library.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Gives this install's token. The app only calls {@link #getInstance()}, with no Context to reach
 * SharedPreferences, so the token is a random UUID made once per process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
