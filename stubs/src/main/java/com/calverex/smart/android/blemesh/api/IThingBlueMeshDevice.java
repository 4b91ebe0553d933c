// Stand-in for the platform SDK's mesh device handle (com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice).
package com.calverex.smart.android.blemesh.api;

public interface IThingBlueMeshDevice {
    void registerDevListener(Object listener);

    void unRegisterDevListener();

    void onDestroy();

    com.calverex.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    /** Sends data points to the mesh's devices of a category (by local group id). */
    void multicastDps(String localId, String category, String dps, java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> schemaMap,
            com.calverex.smart.sdk.api.IResultCallback callback);
}
