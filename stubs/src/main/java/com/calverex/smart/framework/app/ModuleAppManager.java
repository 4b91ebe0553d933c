// Stand-in for the platform app framework's module registry (com.calverex.smart.framework.app.ModuleAppManager):
// the module that UrlRouter's table names for a route.
package com.calverex.smart.framework.app;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;

public class ModuleAppManager {
    private static final ModuleAppManager INSTANCE = new ModuleAppManager();

    public static ModuleAppManager getInstance() {
        return INSTANCE;
    }

    /** The built module that owns the route, or null. */
    public ModuleApp getModuleAppByTarget(String target) {
        return UrlRouter.moduleOf(target);
    }
}
