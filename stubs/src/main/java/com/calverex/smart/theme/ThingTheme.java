// Stand-in for the platform theme (com.calverex.smart.theme.ThingTheme): the app follows the system's day/night mode.
package com.calverex.smart.theme;

public class ThingTheme {
    public static final ThingTheme INSTANCE = new ThingTheme();
    /** 1: dark, 2: light, 3: as the system. */
    public int getAppUiMode() {
        return 3;
    }
}
