// Stand-in for the platform SDK's mesh plug-in (com.calverex.smart.interior.api.IThingBlueMeshPlugin);
// PluginManager serves none (the stand-in home has no mesh).
package com.calverex.smart.interior.api;

import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;

public interface IThingBlueMeshPlugin {
    IThingBlueMeshGroup newSigMeshGroupInstance(long groupId);

    IThingBlueMeshGroup newBlueMeshGroupInstance(long groupId);

    IMeshCommonControl getMeshControl(String devId);

    IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    com.calverex.smart.android.blemesh.IThingMeshManager getMeshManager();

    /** The sig mesh networks of the home, by mesh id. */
    interface SigMesh {
        com.calverex.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId);
    }

    SigMesh getSigMeshInstance();
}
