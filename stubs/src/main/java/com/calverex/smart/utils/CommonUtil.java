// Stand-in for the platform's screen helpers (com.calverex.smart.utils.CommonUtil).
package com.calverex.smart.utils;

import android.app.Activity;
import android.view.View;

public class CommonUtil {
    /** Colours the status bar; dark icons on a light bar when darkIcons. */
    public static void initSystemBarColor(Activity activity, int color, boolean fitsSystemWindows, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The processor architectures this phone runs. */
    public static String[] getCpuArchitecture() {
        return android.os.Build.SUPPORTED_ABIS;
    }

    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }
}
