// Stand-in for the camera SDK's album download end callback (com.calverex.smart.camera.camerasdk.thingplayer.callback).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface FileDownloadFinishCallBack {
    void onFileFinished(int sessionId, int requestId, String fileName, int errCode);
}
