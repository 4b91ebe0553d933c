/*
 * Registers the TRCTTypeMapManager implementation with JavaScript under a second module name and
 * changes nothing else.
 */
package com.calverex.smart.rnplugin.trcttypemapmanager;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * This is type map manager.
 */
public class ThingRCTTypeMapManager extends TRCTTypeMapManager {

    public ThingRCTTypeMapManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTTypeMapManager";
    }
}
