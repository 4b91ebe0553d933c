/*
 * Exposes the same BLE alarm methods to JS under the module name TRCTBleTimerManager instead of
 * TYRCTBleTimerManager.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTBleTimerManager extends TRCTBleTimerManager {

    public ThingRCTBleTimerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTBleTimerManager";
    }
}
