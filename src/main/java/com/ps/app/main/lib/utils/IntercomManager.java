/*
 * Singleton that forwards each IntercomInterface call to a delegate injected through
 * setIntercomInterface. Until a delegate is injected, every void call does nothing and isLogin
 * reports false. Callers can therefore invoke it without checking for a delegate. Calls made
 * before injection are simply dropped, not queued or replayed.
 */
package com.ps.app.main.lib.utils;

import android.app.Application;

import java.util.Map;

public class IntercomManager implements IntercomInterface{
    private static IntercomManager sIntercomManager = null;

    private IntercomManager() {
    }

    /**
     * Double-checked locking creates the single instance lazily on the first call.
     */
    public static IntercomManager getInstance() {
        if (sIntercomManager == null) {
            synchronized (IntercomManager.class) {
                if (sIntercomManager == null) {
                    sIntercomManager = new IntercomManager();
                }
            }
        }
        return sIntercomManager;
    }

    private IntercomInterface mIntercomInterface;

    public IntercomInterface getIntercomInterface() {
        return mIntercomInterface;
    }

    /**
     * Replaces the delegate, so later calls go to the new one; null returns the manager to its
     * no-op behavior.
     */
    public void setIntercomInterface(IntercomInterface intercomInterface) {
        mIntercomInterface = intercomInterface;
    }

    @Override
    public void init(Application application, String appId, String appKey) {
        if (mIntercomInterface != null) {
            mIntercomInterface.init(application, appId, appKey);
        }
    }

    @Override
    public void open(String userId, String userName) {
        if (mIntercomInterface != null) {
            mIntercomInterface.open(userId, userName);
        }
    }

    @Override
    public boolean isLogin() {
        if (mIntercomInterface != null) {
            return mIntercomInterface.isLogin();
        }
        return false;
    }

    /**
     * Passes the string unchanged to the delegate's login.
     */
    @Override
    public void login(String customerId) {
        if (mIntercomInterface != null) {
            mIntercomInterface.login(customerId);
        }
    }

    @Override
    public void logout() {
        if (mIntercomInterface != null) {
            mIntercomInterface.logout();
        }
    }

    @Override
    public void updateIntercomUserInfo(Map<String, Object> userAttribute) {
        if (mIntercomInterface != null) {
            mIntercomInterface.updateIntercomUserInfo(userAttribute);
        }
    }


}
