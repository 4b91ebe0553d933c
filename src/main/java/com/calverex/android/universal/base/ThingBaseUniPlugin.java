package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the mini-app plugins: one instance per plugin and container context, made by
 * TUNIModuleManager; the container's lifecycle is handed on to it.
 */
public abstract class ThingBaseUniPlugin {
    private final TUNIContext uniContext;

    public ThingBaseUniPlugin(TUNIContext context) {
        this.uniContext = context;
    }

    public TUNIContext getUniContext() {
        return uniContext;
    }

    public Context getContext() {
        return uniContext == null ? null : uniContext.getContext();
    }

    public Activity getActivity() {
        return uniContext == null ? null : uniContext.getActivity();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onContainerResume() {
    }

    public void onContainerPause() {
    }

    public void onContainerDestroy() {
    }
}
