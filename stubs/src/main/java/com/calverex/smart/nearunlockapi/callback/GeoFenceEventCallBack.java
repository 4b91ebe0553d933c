// Stand-in for the platform's near-unlock API listener (com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack):
// a geofence event by name.
package com.calverex.smart.nearunlockapi.callback;

public interface GeoFenceEventCallBack {
    void onCall(String event, boolean isTrigger);
}
