// Stand-in for the platform's app environment (com.calverex.stencil.app.Wgine): the app runs against the
// online environment unless the start-up hands in another (the stand-ins take the servers' place).
package com.calverex.stencil.app;

import android.app.Application;

public class Wgine {
    private static ApiConfig sConfig;
    /** The app's client id on the cloud: the app key it was started with. */
    public static String appId;

    public static void init(Application application, String appKey, String appSecret, String channel, ApiConfig config) {
        sConfig = config;
        appId = appKey;
    }

    public static ApiConfig.EnvConfig getEnv() {
        return sConfig == null ? ApiConfig.EnvConfig.ONLINE : sConfig.getEnv();
    }
}
