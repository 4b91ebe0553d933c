// Stand-in for the camera SDK's smart camera (named by the video-lock IPC API and the camera float window): the
// calls they make.
package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/** T: the kind of the camera's own view object, as the playback presenter names it. */
public interface IThingSmartCameraP2P<T> {
    boolean isConnecting();

    void connect(String devId, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    void setMute(int mute, OperationDelegateCallBack callBack);

    int getMute();

    void generateCameraView(Object view);

    boolean isRecording();

    boolean isTalking();

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener();

    void removeOnP2PCameraListener(AbsP2pCameraListener listener);

    void destroyP2P();

    void destroyCameraBusiness();

    void snapshot(String folderPath, Context context, ICameraP2P.PLAYMODE playmode, int rotateMode, OperationDelegateCallBack callBack);

    void snapshotWithConfig(Context context, IPCSnapshotConfig config, OperationDelegateCallBack callBack);

    void setCameraTag(Object tag);

    Object getCameraTag();

    void startPreview(int definition, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String folderPath, Context context, int rotateMode, OperationDelegateCallBack callBack);

    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    /** The camera's own album: delete files (the command's JSON names them), download them into a folder, stop. */
    void deleteAlbumFile(String albumName, String jsonFiles, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    void startDownloadAlbumFile(String albumName, String folderPath, String jsonFiles, boolean mp4Thumbnail,
                                OperationDelegateCallBack callBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack fileProgressCallBack,
                                com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack finishCallBack);

    void cancelDownloadAlbumFile(OperationDelegateCallBack callBack);
}
