// Stand-in for the platform's Bluetooth mesh link manager (com.calverex.smart.android.blemesh.IThingMeshManager);
// the stand-in home has no mesh, so nothing hands one out.
package com.calverex.smart.android.blemesh;

import com.calverex.smart.sdk.builder.MeshConnectBuilder;

import java.util.List;

public interface IThingMeshManager {
    void connectMesh(List<MeshConnectBuilder> builders);

    void disConnectWireNodeId(String meshId, String nodeId);
}
