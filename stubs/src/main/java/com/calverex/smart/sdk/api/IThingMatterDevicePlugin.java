// Stand-in for the platform SDK's Matter device plugin (com.calverex.smart.sdk.api.IThingMatterDevicePlugin); the stand-in
// platform has no Matter devices, so PluginManager serves none.
package com.calverex.smart.sdk.api;

public interface IThingMatterDevicePlugin {
    IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId);
}
