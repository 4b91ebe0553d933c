// Stand-in for the platform SDK's home handle (com.calverex.smart.home.sdk.api.IThingHome).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

public interface IThingHome {
    void getHomeDetail(IThingHomeResultCallback callback);

    void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener);

    void registerHomeStatusListener(IThingHomeStatusListener listener);

    void unRegisterHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener);

    void unRegisterHomeStatusListener(IThingHomeStatusListener listener);
}
