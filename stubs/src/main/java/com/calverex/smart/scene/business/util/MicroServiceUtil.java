// Stand-in for the platform scene module's service look-up (com.calverex.smart.scene.business.util.MicroServiceUtil,
// a Kotlin object): the scene module's services from the service table.
package com.calverex.smart.scene.business.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.scene.business.service.SceneRNRouterService;

public final class MicroServiceUtil {
    public static final MicroServiceUtil INSTANCE = new MicroServiceUtil();

    private MicroServiceUtil() {
    }

    public SceneRNRouterService getSceneRnRouterService() {
        return MicroContext.findServiceByInterface(SceneRNRouterService.class.getName());
    }
}
