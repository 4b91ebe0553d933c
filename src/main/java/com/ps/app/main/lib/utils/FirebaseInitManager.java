/*
 * Forwards init, registerFirebaseToTuya and deleteToken to a delegate held by a process-wide
 * singleton. The delegate is plugged in through setFirebaseInitInterface. Until then, or after
 * setting null, each call does nothing, so callers can invoke these methods before a delegate
 * exists.
 */
package com.ps.app.main.lib.utils;

public class FirebaseInitManager implements FirebaseInitInterface{
    private  static FirebaseInitManager sFirebaseInitManager;

    private FirebaseInitInterface mFirebaseInitInterface;

    private FirebaseInitManager(){ }

    public static FirebaseInitManager getInstance(){
        if (sFirebaseInitManager == null) {
            synchronized (FirebaseInitManager.class) {
                if (sFirebaseInitManager == null) {
                    sFirebaseInitManager = new FirebaseInitManager();
                }
            }
        }
        return sFirebaseInitManager;
    }

    public FirebaseInitInterface getFirebaseInitInterface() {
        return mFirebaseInitInterface;
    }

    public void setFirebaseInitInterface(FirebaseInitInterface firebaseInitInterface) {
        // Replaces any earlier delegate; later calls go only to the newest one.
        mFirebaseInitInterface = firebaseInitInterface;
    }

    @Override
    public void init() {
        if (mFirebaseInitInterface != null) {
            mFirebaseInitInterface.init();
        }
    }

    @Override
    public void registerFirebaseToTuya() {
        if (mFirebaseInitInterface != null) {
            mFirebaseInitInterface.registerFirebaseToTuya();
        }
    }

    @Override
    public void deleteToken() {
        if (mFirebaseInitInterface != null) {
            mFirebaseInitInterface.deleteToken();
        }
    }
}
