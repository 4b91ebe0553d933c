package com.calverex.smart.panel.utils;

import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;

/**
 * Helpers of the panel screens.
 */
public class RNPanelUtils {
    /** Whether the app is shown in dark mode. */
    public static boolean isAppCurrentDark() {
        return PanelProfileUtil.isAppCurrentDark();
    }
}
