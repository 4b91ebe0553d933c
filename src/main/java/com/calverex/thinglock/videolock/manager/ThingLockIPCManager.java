/*
 * Wraps one device's P2P camera object from the camera SDK and forwards connect, preview, talk,
 * mute, record and snapshot requests to it, turning each OperationDelegateCallBack result into an
 * IResultCallback or IThingResultCallback call. The camera object is built once in the
 * constructor, and two flags mirror session state: connect sets connecting, disconnect clears it,
 * startPreview sets previewOn, and stopPreview or disconnect clears it. startPreview tags the
 * camera with this instance's hash code, and stopPreview refuses to act when an Integer tag
 * differs from it. SDK failures are reported as the error number in string form.
 */
package com.calverex.thinglock.videolock.manager;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.chaos.middleware.MiddlewareUtils;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.api.IIPCManager;
import com.calverex.thinglock.videolock.constants.ErrorCode;
import com.calverex.thinglock.videolock.enums.RotateModeEnum;

import java.util.HashMap;
import java.util.Map;

public class ThingLockIPCManager implements IIPCManager {
    /**
     * Log tag passed to every L.e call in this class.
     */
    public final String tag = "ThingLockIPCManager";
    /**
     * Used to create the camera object, to connect, and to look up the camera config for the
     * support queries.
     */
    public String devId;
    /**
     * Only used in the constructor to create cameraP2P.
     */
    public IThingIPCCore ipcCore;
    public IThingSmartCameraP2P cameraP2P;
    /**
     * Set true only in connect's success callback, and set false in connect's failure callback and
     * disconnect's success callback. isConnecting() returns this flag, while isConnected() asks
     * the SDK object.
     */
    public boolean connecting = false;
    /**
     * Set true on startPreview success, and set false on startPreview failure, stopPreview success
     * and disconnect success.
     */
    public boolean previewOn = false;

    /**
     * Turns on the middleware connect option before creating the camera object. cameraP2P is
     * assigned only here within this class. If it comes back null, the guarded methods report
     * CAMERA_OBJECT_NOT_EXIST or log an error instead of calling into it.
     */
    public ThingLockIPCManager(String mDevId) {
        this.devId = mDevId;
        MiddlewareUtils.setConnectOptimize(true);
        this.ipcCore = ThingIPCSdk.getCameraInstance();
        cameraP2P = ipcCore.createCameraP2P(devId);
    }

    @Override
    public void connect(IResultCallback resultCallback) {
        if (cameraP2P == null) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        // When the SDK object already reports isConnecting(), the caller gets onSuccess without a
        // new connect request, and the connecting flag is left as it was.
        if (cameraP2P.isConnecting()) {
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
            return;
        }
        cameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                connecting = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "connect:" + errCode);
                if (resultCallback != null) {
                    // Both the code and the message are the SDK error number as a string; for
                    // example, errCode -3 becomes "-3", "-3".
                    resultCallback.onError(String.valueOf(errCode), String.valueOf(errCode));
                }
                connecting = false;
            }
        });
    }

    @Override
    public void disconnect(IResultCallback resultCallback) {
        if (cameraP2P == null) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        // The listener is removed before the disconnect is requested, so it is gone even if the
        // disconnect later fails.
        cameraP2P.removeOnP2PCameraListener();
        cameraP2P.disconnect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // connecting is cleared before the caller is notified, but previewOn is cleared
                // after, so inside onSuccess isPreviewOn() still shows the previous value.
                connecting = false;
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                previewOn = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // A failed disconnect leaves both flags unchanged and sends an empty message.
                L.e(tag, "disconnect:" + errCode);
                if (resultCallback != null) {
                    resultCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    @Override
    public void enableMute(boolean mute, IResultCallback resultCallback) {
        if (cameraP2P == null) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        // The boolean is encoded as 1 for mute and 0 for unmute, the same encoding isMuting()
        // reads back.
        cameraP2P.setMute(toMuteFlag(mute), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "enableMute:" + mute + " error" + errCode);
                if (resultCallback != null) {
                    resultCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    /**
     * The view is typed as Object and handed to the SDK unchanged; because there is no callback, a
     * missing camera is only logged.
     */
    @Override
    public void generateCameraView(Object view) {
        if (cameraP2P == null) {
            L.e(tag, ErrorCode.CAMERA_OBJECT_ERROR_MSG);
            return;
        }
        cameraP2P.generateCameraView(view);
    }

    @Override
    public IThingSmartCameraP2P getCamera() {
        return cameraP2P;
    }

    @Override
    public boolean isConnected() {
        if (cameraP2P == null) {
            return false;
        }
        return cameraP2P.isConnecting();
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public boolean isMuting() {
        // Only a getMute() value of exactly 1 counts as muted; 0 or any other value gives false.
        return cameraP2P.getMute() == 1 ? true : false;
    }

    @Override
    public boolean isPreviewOn() {
        return previewOn;
    }

    @Override
    public boolean isRecording() {
        if (cameraP2P == null) {
            return false;
        }
        return cameraP2P.isRecording();
    }

    /**
     * Reads the camera config by devId through the SDK's camera instance on each call, so the
     * result does not depend on cameraP2P or on the connection flags.
     */
    @Override
    public boolean isSupportSound() {
        return ThingIPCSdk.getCameraInstance().getCameraConfig(devId).isSupportPickup();
    }

    @Override
    public boolean isSupportTalk() {
        return ThingIPCSdk.getCameraInstance().getCameraConfig(devId).isSupportSpeaker();
    }

    @Override
    public boolean isTalkBacking() {
        if (cameraP2P == null) {
            L.e(tag, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            return false;
        }
        return cameraP2P.isTalking();
    }

    /**
     * Removes the listener, then calls destroyP2P and destroyCameraBusiness in that order. It does
     * nothing when cameraP2P is null, and it leaves the field and both flags as they are.
     */
    @Override
    public void onDestroy() {
        if (cameraP2P != null) {
            cameraP2P.removeOnP2PCameraListener();
            cameraP2P.destroyP2P();
            cameraP2P.destroyCameraBusiness();
        }
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        if (cameraP2P == null) {
            L.e(tag, ErrorCode.CAMERA_OBJECT_ERROR_MSG);
            return;
        }
        cameraP2P.registerP2PCameraListener(listener);
    }

    /**
     * Takes no listener argument; whatever listener is registered on the SDK object is removed.
     */
    @Override
    public void removeP2PCameraListener() {
        if (cameraP2P == null) {
            L.e(tag, ErrorCode.CAMERA_OBJECT_ERROR_MSG);
            return;
        }
        cameraP2P.removeOnP2PCameraListener();
    }

    @Override
    public void snapshot(String folderPath,
                         Context context,
                         ICameraP2P.PLAYMODE playmode,
                         RotateModeEnum modeEnum,
                         IThingResultCallback<String> thingCallback) {
        if (cameraP2P == null) {
            if (thingCallback != null) {
                thingCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        // The RotateModeEnum is turned into its int mode for the SDK. On success, the SDK's data
        // string is passed to the caller unchanged.
        cameraP2P.snapshot(folderPath, context, playmode, modeEnum.getMode(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (thingCallback != null) {
                    thingCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "snapshot:" + errCode);
                if (thingCallback != null) {
                    thingCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    @Override
    public void startPreview(int definition, IResultCallback resultCallback) {
        if (cameraP2P == null) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        // The tag is set before the request and stays in place even if the preview fails.
        // stopPreview compares against it, so only this manager instance can stop this preview.
        cameraP2P.setCameraTag(this.hashCode());
        // definition is passed to the SDK as given, with no range check here.
        cameraP2P.startPreview(definition, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                // previewOn is set after the caller's onSuccess runs, so isPreviewOn() is still
                // false inside that callback.
                previewOn = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "startPreview:" + errCode);
                if (resultCallback != null) {
                    resultCallback.onError(String.valueOf(errCode), "");
                }
                previewOn = false;
            }
        });
    }

    @Override
    public void startRecord(String folderPath, Context context, RotateModeEnum rotateMode, IResultCallback resultCallback) {
        if (cameraP2P == null) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        // Success reports no file path; the recorded paths are delivered by stopRecord.
        cameraP2P.startRecordLocalMp4(folderPath, context, rotateMode.getMode(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "startRecord:" + errCode);
                if (resultCallback != null) {
                    resultCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    @Override
    public void startTalk(IResultCallback resultCallback) {
        if (cameraP2P == null) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        cameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "startTalk:" + errCode);
                if (resultCallback != null) {
                    resultCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    /**
     * Fails with CAMERA_OBJECT_ERROR when there is no camera or when the tag is an Integer that
     * differs from this instance's hash code. A tag that is not an Integer, including null, does
     * not block the stop.
     */
    @Override
    public void stopPreview(IResultCallback resultCallback) {
        // Only the instance that started the preview (tagged with its hash code) may stop it
        if (cameraP2P == null ||
                (cameraP2P.getCameraTag() instanceof Integer && (int) cameraP2P.getCameraTag() != this.hashCode())) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_ERROR, ErrorCode.CAMERA_OBJECT_ERROR_MSG);
            }
            return;
        }
        cameraP2P.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                // Failure leaves previewOn unchanged and uses the error number as both code and
                // message.
                previewOn = false;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "stopPreview:" + errCode);
                if (resultCallback != null) {
                    resultCallback.onError(String.valueOf(errCode), String.valueOf(errCode));
                }
            }
        });
    }

    @Override
    public void stopRecord(IThingResultCallback<Map<String, String>> thingCallback) {
        if (cameraP2P == null) {
            if (thingCallback != null) {
                thingCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        cameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (thingCallback != null) {
                    // Builds both paths from the single string the SDK returns. When it ends in
                    // ".jpg", for example "/d/clip.jpg", the result is video "/d/clip.mp4" and
                    // coverImage "/d/clip.jpg". Otherwise the string is taken as the video, and
                    // coverImage swaps ".mp4" for ".jpg". String.replace changes every occurrence,
                    // not only the extension.
                    Map<String, String> map = new HashMap<>();
                    if (data.endsWith(".jpg")) {
                        map.put("video", data.replace(".jpg", ".mp4"));
                        map.put("coverImage", data);
                    } else {
                        map.put("video", data);
                        map.put("coverImage", data.replace(".mp4", ".jpg"));
                    }
                    thingCallback.onSuccess(map);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "stopRecord:" + errCode);
                if (thingCallback != null) {
                    thingCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    @Override
    public void stopTalk(IResultCallback resultCallback) {
        if (cameraP2P == null) {
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        cameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "stopTalk:" + errCode);
                if (resultCallback != null) {
                    resultCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    @Override
    public int supportAudioMode() {
        // Read from the camera config by devId on each call, and returned as the SDK's raw int.
        return ThingIPCSdk.getCameraInstance().getCameraConfig(devId).getDefaultTalkBackMode();
    }

    @Override
    public void snapshot(Context context, IPCSnapshotConfig config, IThingResultCallback<String> thingCallback) {
        if (cameraP2P == null) {
            if (thingCallback != null) {
                thingCallback.onError(ErrorCode.CAMERA_OBJECT_NOT_EXIST, ErrorCode.CAMERA_OBJECT_NOT_EXIST_MSG);
            }
            return;
        }
        // Unlike the other snapshot overload, all capture options come from the IPCSnapshotConfig;
        // the SDK's result string is forwarded unchanged.
        cameraP2P.snapshotWithConfig(context, config, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (thingCallback != null) {
                    thingCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(tag, "snapshot:" + errCode);
                if (thingCallback != null) {
                    thingCallback.onError(String.valueOf(errCode), "");
                }
            }
        });
    }

    /**
     * Maps true to 1 and false to 0 for setMute; isMuting treats 1 as muted.
     */
    private int toMuteFlag(boolean isMute) {
        return isMute ? 1 : 0;
    }
}
