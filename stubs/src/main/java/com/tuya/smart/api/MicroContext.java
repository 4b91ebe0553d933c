// Stand-in for the old-name app framework context (com.tuya.smart.api.MicroContext): hands on to the new-name one.
package com.tuya.smart.api;

import com.calverex.smart.api.service.MicroServiceManager;

public class MicroContext {
    public static MicroServiceManager getServiceManager() {
        return com.calverex.smart.api.MicroContext.getServiceManager();
    }
}
