// Stand-in for the old-name SDK's Bluetooth mesh type (com.tuya.smart.sdk.api.bluemesh.ISigMeshManager): the SIG mesh manager; no member is called.
package com.tuya.smart.sdk.api.bluemesh;

public interface ISigMeshManager {
}
