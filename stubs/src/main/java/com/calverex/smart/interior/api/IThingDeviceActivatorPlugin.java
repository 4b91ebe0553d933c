// Stand-in for the platform SDK's activator plug-in (com.calverex.smart.interior.api.IThingDeviceActivatorPlugin).
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingDeviceActivator;

public interface IThingDeviceActivatorPlugin {
    IThingDeviceActivator getActivatorInstance();
}
