// Stand-in for the camera SDK's download progress callback (com.calverex.smart.camera.camerasdk.thingplayer.callback).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface ProgressCallBack {
    void onProgress(int sessionId, int requestId, int pos, Object camera);
}
