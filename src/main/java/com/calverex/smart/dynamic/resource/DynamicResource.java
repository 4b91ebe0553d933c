package com.calverex.smart.dynamic.resource;

import android.content.Context;

/**
 * The dynamic resources' entry: the application context and the context it started from (before any wrapping), and
 * the host's debug hooks (language and string-key display), when the host sets them.
 */
public final class DynamicResource {
    static DebugModeManager mDebugModeManager;
    private static Context sAppCtx;
    private static Context sBaseOriginContext;

    private DynamicResource() {
    }

    public static void init(Context context, DebugModeManager debugModeManager) {
        sBaseOriginContext = context;
        sAppCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDebugModeManager = debugModeManager;
    }

    public static Context getAppCtx() {
        return sAppCtx;
    }

    public static Context getBaseOriginContext() {
        return sBaseOriginContext;
    }
}
