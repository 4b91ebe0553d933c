// Stand-in for Firebase's app object (com.google.firebase.FirebaseApp of firebase-common); the real
// firebase-messaging gets its token from Google's servers, which can't be had here.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;

    private FirebaseApp() {
    }

    /** Sets up the default app once; later calls hand back the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            sDefault = new FirebaseApp();
        }
        return sDefault;
    }

    /** As the real one: a process that did not initialize Firebase has no default app. */
    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sDefault;
    }
}
