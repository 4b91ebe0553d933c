// Stand-in for Firebase Cloud Messaging's client (com.google.firebase.messaging.FirebaseMessaging of
// firebase-messaging): Google's push server can't be had here, so this phone's token is made here. It
// stays the same until it is deleted; the next one asked for is then a new one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();
    private String mToken;

    public static FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        return sInstance;
    }

    public synchronized Task<String> getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return Tasks.forResult(mToken);
    }

    public synchronized Task<Void> deleteToken() {
        mToken = null;
        return Tasks.forResult(null);
    }
}
