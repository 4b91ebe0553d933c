// Stand-in for the platform app framework's launcher agent (com.calverex.smart.api.start.LauncherApplicationAgent):
// the app runs in one process; callbacks across activities go to the application.
package com.calverex.smart.api.start;

import android.app.Application;

import com.calverex.smart.api.MicroContext;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public boolean isMainProcess() {
        return true;
    }

    public void registerCrossActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        MicroContext.getApplication().registerActivityLifecycleCallbacks(callback);
    }

    public String getPackageName() {
        return MicroContext.getApplication().getPackageName();
    }

    public String getAppName() {
        return MicroContext.getApplication().getApplicationInfo().loadLabel(MicroContext.getApplication().getPackageManager()).toString();
    }
}
