// Stand-in for the camera SDK's message-video player (com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo):
// the download of a message's encrypted video into a file.
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;

public interface IThingCloudVideo {
    void startVideoMessageDownload(String videoUrl, String encryptKey, String folderPath, String fileName, String rotateMode,
                                   OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishedCallBack);
}
