package com.ps.lib_google.firebase;

import com.blankj.utilcode.util.LogUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.utils.FirebaseInitInterface;

/**
 * Firebase Cloud Messaging for the platform's pushes: set up once the user has agreed to the
 * agreement, then this phone's token is handed to the platform for the signed-in user.
 */
public class FirebaseInitImpl implements FirebaseInitInterface {

    private static final String TAG = "FirebaseInitImpl";

    /**
     * Firebase is not touched before the agreement; until init, registering does nothing.
     */
    private boolean mInit;

    @Override
    public void init() {
        FirebaseApp.initializeApp(BaseApplication.getInstance());
        mInit = true;
        // a user still signed in from an earlier start gets pushes without logging in again
        if (ThingHomeSdk.getUserInstance().isLogin()) {
            registerFirebaseToTuya();
        }
    }

    @Override
    public void registerFirebaseToTuya() {
        if (!mInit) {
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LogUtils.e(TAG, "getToken failed", task.getException());
                return;
            }
            ThingHomeSdk.getPushInstance().registerDevice(task.getResult(), "fcm", new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    LogUtils.e(TAG, "registerDevice " + code + " " + error);
                }

                @Override
                public void onSuccess() {
                    LogUtils.d(TAG, "registerDevice ok");
                }
            });
        });
    }

    @Override
    public void deleteToken() {
        if (mInit) {
            FirebaseMessaging.getInstance().deleteToken();
        }
    }
}
