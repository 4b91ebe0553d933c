// Stand-in for the platform SDK's group handle (com.calverex.smart.sdk.api.IThingGroup).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.Map;

public interface IThingGroup {
    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback);

    void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void onDestroy();
}
