// Stand-in for the old-name SDK plugin registry (com.tuya.sdk.core.PluginManager): the device and group plugins,
// which hand on to the platform stand-in; there is no Bluetooth mesh network and no plugin of the app's own.
package com.tuya.sdk.core;

import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;

public class PluginManager {
    private static final ITuyaDevicePlugin DEVICE = new ITuyaDevicePlugin();
    private static final ITuyaGroupPlugin GROUP = new ITuyaGroupPlugin();

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        if (clazz == ITuyaDevicePlugin.class) return (T) DEVICE;
        if (clazz == ITuyaGroupPlugin.class) return (T) GROUP;
        return null;
    }
}
