// Stand-in for the platform app framework's application agent (com.calverex.smart.api.start.LauncherApplicationAgent).
package com.calverex.smart.api.start;

import com.calverex.smart.api.MicroContext;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return MicroContext.getApplication().getPackageName();
    }

    public String getAppName() {
        return MicroContext.getApplication().getApplicationInfo().loadLabel(MicroContext.getApplication().getPackageManager()).toString();
    }
}
