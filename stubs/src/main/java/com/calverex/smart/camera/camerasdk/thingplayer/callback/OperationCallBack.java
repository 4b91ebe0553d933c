// Stand-in for the camera SDK's operation callback with a result object (com.calverex.smart.camera.camerasdk.thingplayer.callback).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
