// Stand-in for the camera SDK's message-video player (com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo):
// play, pause, sound and the download of a message's encrypted video into a file.
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;

public interface IThingCloudVideo {
    void startVideoMessageDownload(String videoUrl, String encryptKey, String folderPath, String fileName, String rotateMode,
                                   OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishedCallBack);

    void generateCloudCameraView(IRegistorIOTCListener view);

    void playVideo(String videoUrl, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishedCallBack);

    void pauseVideo(OperationCallBack callBack);

    void resumeVideo(OperationCallBack callBack);

    void stopVideo(OperationCallBack callBack);

    void audioClose();

    void registorOnP2PCameraListener(AbsP2pCameraListener listener);

    void setCloudVideoMute(int mute, OperationDelegateCallBack callBack);

    void cancelCloudDataDownload(OperationCallBack callBack);
}
