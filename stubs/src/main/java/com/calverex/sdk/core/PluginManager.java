// Stand-in for the platform SDK plugin registry (com.calverex.sdk.core.PluginManager): the device plugin is served.
package com.calverex.sdk.core;

import com.calverex.smart.interior.api.IThingDevicePlugin;

public class PluginManager {
    private static final IThingDevicePlugin DEVICE = new IThingDevicePlugin();

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        return clazz == IThingDevicePlugin.class ? (T) DEVICE : null;
    }
}
