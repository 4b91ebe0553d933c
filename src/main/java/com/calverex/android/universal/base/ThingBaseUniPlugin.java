package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the mini-app plugins: one instance per plugin and container context, made by
 * TUNIModuleManager; the container's lifecycle is handed on to it.
 */
public abstract class ThingBaseUniPlugin {
    protected final TUNIContext context;

    public ThingBaseUniPlugin(TUNIContext context) {
        this.context = context;
    }

    public TUNIContext getUniContext() {
        return context;
    }

    public Context getContext() {
        return context == null ? null : context.getContext();
    }

    public Activity getActivity() {
        return context == null ? null : context.getActivity();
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
