/*
 * Registers the TRCTVisionManager implementation with JavaScript under a second module name and
 * changes nothing else.
 */
package com.calverex.smart.rnplugin.trctvisionmanager;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * This is vision design manager class.
 */
public class ThingRCTVisionManager extends TRCTVisionManager {

    public ThingRCTVisionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTVisionManager";
    }
}
