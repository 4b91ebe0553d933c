package com.calverex.smart.camera.base.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

/** The camera module's way to the current home: asked of the family service, 0 when there is none. */
public class FamilyManagerUtils {
    public static long getCurrentHomeId() {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
