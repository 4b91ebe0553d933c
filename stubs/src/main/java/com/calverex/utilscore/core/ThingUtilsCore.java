// Stand-in for the platform utilities' set-up (com.calverex.utilscore.core.ThingUtilsCore): keeps the
// application that the start-up hands in.
package com.calverex.utilscore.core;

import android.app.Application;

import com.calverex.utilscore.config.ThingApiConfig;
import com.calverex.utilscore.logger.ILogger;
import com.calverex.utilscore.ui.IToast;

public class ThingUtilsCore {
    private static Application sApplication;

    public static void init(Application application, String channel, boolean isDebug, ILogger logger, IToast toast, ThingApiConfig apiConfig) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
