/*
 * Forwards every AppCallback call to the wrapped instance. Only appCancelAccount adds work after
 * delegating: it resets the stored "last_opening_time".
 */
package com.ps.app.lib;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * @desc 将回调委托给传入的实现
 */
public class AppCallbackImpl implements AppCallback {
    /**
     * Nothing checks this for null, so a null callback fails on the first forwarded call.
     */
    public AppCallback mCallback;

    public AppCallbackImpl(AppCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void appSignOut() {
        mCallback.appSignOut();
    }

    @Override
    public void appCancelAccount(){
        mCallback.appCancelAccount();
        //重置上次打开时间
        SPStaticUtils.put("last_opening_time",0L);
    }

    @Override
    public void registerUMengToTuya(){
        mCallback.registerUMengToTuya();
    }

    @Override
    public void registerFirebaseToTuya(){
        mCallback.registerFirebaseToTuya();
    }
}
