// Stand-in for the platform mesh settings (com.calverex.smart.mesh.IBlueMeshMoreManager).
package com.calverex.smart.mesh;

import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

public interface IBlueMeshMoreManager {
    void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback);

    void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIds, IResultCallback callback);
}
