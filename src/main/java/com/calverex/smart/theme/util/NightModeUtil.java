// The platform's night-mode helper: whether the system is in night mode.
package com.calverex.smart.theme.util;

import android.content.res.Configuration;

import com.calverex.smart.api.MicroContext;

public class NightModeUtil {
    public static final NightModeUtil INSTANCE = new NightModeUtil();

    public boolean isSystemNightYesMode() {
        int mode = MicroContext.getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
