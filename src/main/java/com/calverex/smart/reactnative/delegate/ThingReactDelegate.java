package com.calverex.smart.reactnative.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Runs one React application in a host screen: loads it on create and passes the host's
 * lifecycle, results, permissions and back presses to its instance manager.
 */
public abstract class ThingReactDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;
    private PermissionListener mPermissionListener;

    public ThingReactDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    /** The host of the React application; the app has no app-wide one, so subclasses give theirs. */
    protected ReactNativeHost getReactNativeHost() {
        return null;
    }

    protected abstract void loadApp(String appKey);

    public ReactInstanceManager getReactInstanceManager() {
        ReactNativeHost host = getReactNativeHost();
        return host == null ? null : host.getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    public void onResume(DefaultHardwareBackBtnHandler handler) {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostResume(mActivity, handler);
        }
    }

    public void onPause() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(mActivity);
        }
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /** Back goes to the React application while one runs; false when the host handles it. */
    public boolean onBackPressed() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        mActivity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }
}
