package com.calverex.smart.rnplugin.trctpublicblelockmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a lock panel's JS makes on this module: near-unlock's checks, its geofences and the map.
 */
public interface ITRCTPublicBLELockManagerSpec {
    void checkBLELockSupported(Callback success, Callback failure);

    void checkSystemServices(Callback success, Callback failure);

    void isReachedGeofenceRegistrationsLimit(Callback success, Callback failure);

    void openSystemSetting(Callback success, Callback failure);

    void openMapView(ReadableMap centerInfo, Callback success, Callback failure);

    void addGeofenceForBLELock(ReadableMap params, Callback success, Callback failure);

    void updateGeofenceForBLELock(ReadableMap readableMap, Callback success, Callback failure);

    void changeGeofenceStatus(ReadableMap params, Callback success, Callback failure);
}
