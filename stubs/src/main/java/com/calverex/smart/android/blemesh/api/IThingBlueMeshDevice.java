// Stand-in for the platform SDK's mesh device handle (com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice).
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshDevice {
    void registerDevListener(Object listener);

    void unRegisterDevListener();

    void onDestroy();

    com.calverex.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId);
}
