/*
 * Wraps an Android Context with the caller's channel type, an app id, an extra Bundle, and extra
 * and window environments that are created on first access. getActivity returns the wrapped
 * context only when it is an Activity. release drops only the Context reference, so getContext and
 * getActivity return null until setOrigin supplies a new one.
 */
package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * context wrapper class
 */
public class TUNIContext {
    private String appId;
    /**
     * Running context environment
     */
    private Context origin;
    /**
     * Caller platform
     */
    private TUNIChannelType type;
    /**
     * The extra information transferred
     */
    private Bundle mBundle;


    /**
     * Extra environment, created lazily
     */
    private TUNIExtraEnv extraEnv;

    /**
     * window environment
     */
    private TUNIWindowEnv mWindowEnv;

    /**
     * The app id, bundle and both environments start null and are filled in by the setters or on
     * first access.
     */
    public TUNIContext(Context origin, TUNIChannelType type) {
        this.type = type;
        this.origin = origin;
    }

    public void setOrigin(Context origin) {
        this.origin = origin;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public TUNIChannelType getChannel() {
        return type;
    }

    public void putExtraBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    public Bundle getExtraBundle() {
        return this.mBundle;
    }

    /**
     * A non-Activity context, such as an Application, yields null here just as a released one
     * does.
     */
    public Activity getActivity() {
        if (origin == null) {
            return null;
        }
        if (origin instanceof Activity) {
            return (Activity) origin;
        }
        return null;
    }

    public Context getContext() {
        return origin;
    }

    /**
     * 释放引用,否则会有内存泄露
     * Release reference otherwise memory disclosure will occur
     */
    public void release() {
        // Only origin is cleared; the app id, bundle and environments stay attached to this
        // object.
        if (origin != null) {
            origin = null;
        }
    }

    /**
     * This never returns null. The first call stores an empty TUNIExtraEnv whose paths are all
     * null, and a later setExtraEnv(null) makes the next call create a fresh one.
     */
    public TUNIExtraEnv getExtraEnv() {
        if (this.extraEnv == null) {
            this.extraEnv = new TUNIExtraEnv();
        }
        return this.extraEnv;
    }

    public void setExtraEnv(TUNIExtraEnv extraEnv) {
        this.extraEnv = extraEnv;
    }

    public TUNIWindowEnv getWindowEnv() {
        if (mWindowEnv == null) {
            mWindowEnv = new TUNIWindowEnv();
        }
        return mWindowEnv;
    }

    public void setWindowEnv(TUNIWindowEnv mWindowEnv) {
        this.mWindowEnv = mWindowEnv;
    }
}
