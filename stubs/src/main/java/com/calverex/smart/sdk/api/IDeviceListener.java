// Stand-in for the platform SDK's device listener (com.calverex.smart.sdk.api.IDeviceListener): data
// points arrive as a map.
package com.calverex.smart.sdk.api;

import java.util.Map;

public interface IDeviceListener {
    void onDpUpdate(String devId, Map<String, Object> dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
