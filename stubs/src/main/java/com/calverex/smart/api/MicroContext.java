// Stand-in for the platform app framework's context (com.calverex.smart.api.MicroContext): the running
// application and the service table of MicroServiceManager.
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.LauncherApplicationAgent;

public class MicroContext {
    /** The running application (the framework's init step has no caller in the app). */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static <T extends MicroService> T findServiceByInterface(String name) {
        return MicroServiceManager.getInstance().findServiceByInterface(name);
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }
}
