// Stand-in for the platform SDK's mesh firmware plugin (com.calverex.smart.sdk.api.IThingOtaPlugin); the
// stand-in platform has no mesh devices, so PluginManager serves none.
package com.calverex.smart.sdk.api;

public interface IThingOtaPlugin {
    IThingOta newOTAInstance(String devId);
}
