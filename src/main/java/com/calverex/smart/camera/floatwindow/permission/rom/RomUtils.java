package com.calverex.smart.camera.floatwindow.permission.rom;

import android.os.Build;

/**
 * Which phone system runs the app, for the float-window permission.
 */
public class RomUtils {
    /** Meizu's Flyme asks for the float-window permission on its own settings page. */
    public static boolean checkIsMeizuRom() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || display.toLowerCase().contains("flyme");
    }
}
