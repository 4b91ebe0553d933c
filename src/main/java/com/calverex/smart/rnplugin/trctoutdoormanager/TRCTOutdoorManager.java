/*
 * Bridges two outdoor features to JavaScript, looking up the needed service through MicroContext
 * on each call. Alarm-mode selection hands three checkbox flags to the values-add service and
 * returns its updated flags. The navigation query reports whether internal navigation exists. A
 * missing service is not an error: the callback still fires, with an empty map.
 */
package com.calverex.smart.rnplugin.trctoutdoormanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.outdoor.map.ui.outdoor.api.MapOutdoorService;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddCallback;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "TRCTOutdoorManager")
public class TRCTOutdoorManager extends ReactContextBaseJavaModule implements ITRCTOutdoorManagerSpec {

    public TRCTOutdoorManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTOutdoorManager";
    }

    @Override
    @ReactMethod
    public void selectAlarmMode(ReadableMap params, Callback callback) {
        // The service is resolved on every call rather than cached. When it is absent, JavaScript
        // receives an empty map instead of the three flags, so callers must handle missing keys.
        ValuesAddService gpsService = (ValuesAddService) MicroContext
                .findServiceByInterface(ValuesAddService.class.getName());
        if (gpsService == null) {
            callback.invoke(Arguments.createMap());
            return;
        }
        // Copies the three JavaScript flags into a plain Java map, because the service takes a Map
        // rather than a ReadableMap; the key names are the same in both directions.
        Map<String, Boolean> checkboxStateMap = new HashMap<>();
        checkboxStateMap.put("choosePush", params.getBoolean("choosePush"));
        checkboxStateMap.put("choosePhone", params.getBoolean("choosePhone"));
        checkboxStateMap.put("chooseSms", params.getBoolean("chooseSms"));
        // The JavaScript callback fires only from the service's onCallback, once the service
        // reports, and carries the flags the service returns.
        gpsService.selectAlarmMode(getCurrentActivity(), checkboxStateMap, new ValuesAddCallback() {
            @Override
            public void onCallback(Map<String, Boolean> checkboxStateMap) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("choosePush", checkboxStateMap.get("choosePush"));
                writableMap.putBoolean("choosePhone", checkboxStateMap.get("choosePhone"));
                writableMap.putBoolean("chooseSms", checkboxStateMap.get("chooseSms"));
                callback.invoke(writableMap);
            }
        });

    }

    @Override
    @ReactMethod
    public void hasInternalNavigation(Callback callback) {
        WritableMap writableMap = Arguments.createMap();
        MapOutdoorService mapOutdoorService = (MapOutdoorService) MicroContext
                .findServiceByInterface(MapOutdoorService.class.getName());
        // Without the service the map has no hasInternalNavigation key at all, rather than false.
        if (mapOutdoorService != null) {
            writableMap.putBoolean("hasInternalNavigation", mapOutdoorService.hasInternalNavigation());
        }
        callback.invoke(writableMap);
    }
}
