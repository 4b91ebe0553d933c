// Stand-in for the platform panel launcher (com.calverex.smart.panelcaller.utils.RNPanelUtils): the app runs in the light theme.
package com.calverex.smart.panelcaller.utils;

public class RNPanelUtils {
    public static boolean isAppCurrentDark() {
        return false;
    }
}
