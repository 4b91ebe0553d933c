// Stand-in for the old-name SDK Bluetooth mesh plugin (com.tuya.smart.interior.api.ITuyaBlueMeshPlugin); the
// platform stand-in has no mesh network, so the plugin registry serves none.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;

public interface ITuyaBlueMeshPlugin {
    ITuyaBlueMeshDevice newSigMeshDeviceInstance(String devId);

    ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String devId);

    ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId);

    ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId);

    ISigMeshManager getSigMeshInstance();
}
