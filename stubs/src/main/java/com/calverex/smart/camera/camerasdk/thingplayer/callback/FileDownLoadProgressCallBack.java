// Stand-in for the camera SDK's album download progress callback (com.calverex.smart.camera.camerasdk.thingplayer.callback).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface FileDownLoadProgressCallBack {
    void onFileProgress(int sessionId, int requestId, int pos, String fileName);
}
