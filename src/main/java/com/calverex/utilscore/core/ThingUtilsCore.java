package com.calverex.utilscore.core;

import android.app.Application;

import com.calverex.utilscore.config.ThingApiConfig;
import com.calverex.utilscore.logger.ILogger;
import com.calverex.utilscore.ui.IToast;

/**
 * The utilities' set-up: the application and the logger that the start-up hands in.
 */
public class ThingUtilsCore {
    private static Application sApplication;
    private static ILogger sLogger;

    public static void init(Application application, String channel, boolean isDebug, ILogger logger, IToast toast, ThingApiConfig apiConfig) {
        sApplication = application;
        sLogger = logger;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** The logger handed in, or null before the start-up. */
    public static ILogger getLogger() {
        return sLogger;
    }
}
