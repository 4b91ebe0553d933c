/*
 * Registers the same panel-device module a second time under the JavaScript name
 * "TRCTPanelDeviceManager", differing from its parent only in getName.
 */
package com.calverex.smart.rnplugin.trctpaneldevicemanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTPanelDeviceManager extends TRCTPanelDeviceManager {

    public ThingRCTPanelDeviceManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTPanelDeviceManager";
    }
}
