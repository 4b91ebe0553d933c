// Stand-in for the platform's mesh link status listener (com.calverex.smart.android.blemesh.api.MeshConnectStatusListener).
package com.calverex.smart.android.blemesh.api;

public interface MeshConnectStatusListener {
    void onConnectStatusChanged(String meshId, int connectStatus);
}
