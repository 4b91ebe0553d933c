/*
 * Keeps the Application that BaseApplication.onCreate passes in; init is package-private, so only
 * this package can set it.
 */
package com.ps.app.main.lib;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The running app as the modules see it: its context, name and icon.
 */
public class PsApp {
    private static Application sApplication;

    static void init(Application application) {
        sApplication = application;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getContext() {
        return sApplication;
    }

    /**
     * Before init this throws NullPointerException, as does getAppIcon.
     */
    public static String getAppName() {
        ApplicationInfo info = sApplication.getApplicationInfo();
        return String.valueOf(sApplication.getPackageManager().getApplicationLabel(info));
    }

    public static int getAppIcon() {
        return sApplication.getApplicationInfo().icon;
    }
}
