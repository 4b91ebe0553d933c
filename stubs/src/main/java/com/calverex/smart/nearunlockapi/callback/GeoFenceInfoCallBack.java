// Stand-in for the platform's near-unlock API callback (com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack):
// the place picked on the map.
package com.calverex.smart.nearunlockapi.callback;

import com.calverex.smart.nearunlockapi.bean.MapLocationBean;

public interface GeoFenceInfoCallBack {
    void onSuc(MapLocationBean locationBean);

    void onFail(int code, String error);
}
