package com.calverex.smart.panel.utils;

import android.content.res.Configuration;

import com.calverex.smart.api.MicroContext;

/**
 * Helpers of the panel screens.
 */
public class RNPanelUtils {
    /** Whether the app is shown in dark mode. */
    public static boolean isAppCurrentDark() {
        int mode = MicroContext.getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
