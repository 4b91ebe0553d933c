/*
 * Declares the camera side of the video lock. It has two groups: read-only state queries that
 * return values directly, and operations that return void and report their outcome through a
 * callback. The interface itself fixes no call order between connecting, previewing, recording and
 * talking; any such order is up to the implementing class.
 */
package com.calverex.thinglock.videolock.api;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.enums.RotateModeEnum;

import java.util.Map;

/**
 * 摄像门锁-摄像头能力
 */
public interface IIPCManager {

    //--------------------Get--------------------

    IThingSmartCameraP2P getCamera();

    /**
     * These state queries return plain values synchronously. The operations further down give
     * their results only through callbacks.
     */
    boolean isPreviewOn();
    boolean isConnecting();
    boolean isConnected();
    boolean isMuting();

    boolean isRecording();
    boolean isTalkBacking();
    /**
     * Audio mode support comes back as an int, not a boolean like the neighbouring queries.
     * Nothing here defines what its values mean.
     */
    int supportAudioMode();
    boolean isSupportSound();
    boolean isSupportTalk();

    //--------------------Do--------------------

    void registerP2PCameraListener(AbsP2pCameraListener callback);
    /**
     * Takes no listener argument, unlike the register method above, so the caller cannot name
     * which listener to remove.
     */
    void removeP2PCameraListener();
    /**
     * The view parameter is typed as Object, so the compiler checks nothing about what is passed
     * in.
     */
    void generateCameraView(Object view);

    void connect(IResultCallback ipcResultCallback);
    void disconnect(IResultCallback ipcResultCallback);

    /**
     * Two overloads. This one takes its settings bundled in an IPCSnapshotConfig; the next takes
     * the directory, play mode and rotation separately. Both deliver a String result to the
     * callback.
     */
    void snapshot(Context context, IPCSnapshotConfig ipcSnapshotConfig, IThingResultCallback<String> snapShotListener);
    void snapshot(String pathDir, Context context, ICameraP2P.PLAYMODE playmode, RotateModeEnum rotate, IThingResultCallback<String> snapShotListener);

    void stopPreview(IResultCallback stopPreviewResultCallback);
    void startPreview(int videoType, IResultCallback startPreviewResultCallback);
    void enableMute(boolean on, IResultCallback muteModeCallback);

    /**
     * The start call reports only through a plain IResultCallback. The matching stop call delivers
     * a Map of String to String.
     */
    void startRecord(String recordDir, Context context, RotateModeEnum rotate, IResultCallback recordResultCallback);
    void stopRecord(IThingResultCallback<Map<String, String>> stopRecordCallback);

    void startTalk(IResultCallback onStartTalkCallback);
    void stopTalk(IResultCallback onStopTalkCallback);

    /**
     * This release hook has the same no-argument form as on the other api interfaces, apart from
     * ILockReportListener, which has none.
     */
    void onDestroy();

}
