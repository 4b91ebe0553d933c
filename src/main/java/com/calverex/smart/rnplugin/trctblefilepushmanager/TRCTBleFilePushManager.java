/*
 * A React Native module that sends a file to a BLE device and reports progress to JS.
 * postFileTransfer and postFileTransferV2 first emit a zero-progress event. They then read a local
 * "file:" path, or download the file through FileDownService, and hand the bytes to blePushFile.
 * blePushFile marks the device in isDownOk, adds a one-shot listener on the FilePushManager
 * singleton and starts the push. Push progress arrives as FilePushProgressModel events from the
 * SDK event bus in onEvent and goes out on the same "postFileProgress" channel. cancelFileTransfer
 * cancels a running download, or asks FilePushManager to cancel the push once the download has
 * finished.
 */
package com.calverex.smart.rnplugin.trctblefilepushmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.file.download.FileDownService;

import java.util.HashMap;

public class TRCTBleFilePushManager extends ReactContextBaseJavaModule implements ITRCTBleFilePushManagerSpec, FilePushProgressEvent {
    private final FileDownService downService;
    /**
     * Per-device flag set once the file bytes were read and the BLE push started. It is cleared
     * when the push succeeds or fails, so a download failure for that device is swallowed while the
     * flag holds.
     */
    private final HashMap<String, Boolean> isDownOk = new HashMap<>();

    public TRCTBleFilePushManager(ReactApplicationContext reactContext) {
        super(reactContext);
        L.i("FileDownManager", "TRCTBleFilePushManager");
        // May be null when no FileDownService is registered; every entry point then invokes the
        // failure callback and returns.
        downService = (FileDownService) MicroContext.getServiceManager().findServiceByInterface(FileDownService.class.getName());
        // Registering with the SDK event bus is what routes FilePushProgressModel events into
        // onEvent. The matching unregister happens in onCatalystInstanceDestroy.
        ThingSmartSdk.getEventBus().register(this);
    }

    @Override
    public String getName() {
        // JS looks this module up under this name, so it must match the name the JS side requires.
        // It is not the Java class name.
        return "TYRCTBleFilePushManager";
    }

    @ReactMethod
    @Override
    public void postFileTransfer(String devId, int fileId, String fileIdentifier, int fileVersion, String filePath, Callback onSuccess, Callback onFailure) {
        // The older entry point passes fileType 0, which reaches FileTransferInfo.setFileType
        // unchanged.
        postFileTransferV2(devId, fileId, fileIdentifier, fileVersion, filePath, 0, onSuccess, onFailure);
    }

    @ReactMethod
    @Override
    public void postFileTransferV2(String devId, int fileId, String fileIdentifier, int fileVersion, String filePath, int fileType, Callback onSuccess, Callback onFailure) {
        if (downService == null) {
            // The failure callback gets no arguments here, unlike the read-error path in
            // blePushFile, which passes a code/msg map.
            callbackDoubleCheck(onFailure);
            return;
        }
        L.i("FileDownManager", "postFileTransfer: " + devId + ", fileId: " + fileId + ", fileIdentifier:" + fileIdentifier + ", fileVersion: " + fileVersion + ", filePath: " + filePath + ", fileType: " + fileType);
        // This initial event uses the same keys as onEvent, so JS can handle the start of a
        // transfer and later BLE progress with one listener.
        WritableMap map = Arguments.createMap();
        map.putInt("progress", 0);
        map.putInt("fileId", fileId);
        map.putString("fileIdentifier", fileIdentifier);
        map.putInt("fileVersion", fileVersion);
        map.putString("devId", devId);
        postFileProgress(map);
        // Only a path starting with "file:" is read locally, through the activity-based FileUtils
        // overload (isRemote false). Any other string is handed to the download service, keyed by
        // fileIdentifier.
        if (filePath.startsWith("file:")) {
            L.i("file_download", "postFileTransferV2 local");
            blePushFile(filePath, devId, fileId, fileIdentifier, fileVersion, fileType, onSuccess, onFailure, false);
        } else {
            L.i("file_download", "postFileTransferV2 remote");
            downService.download(filePath, fileIdentifier, -1L, new FileDownService.DownCallBackListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(String path) {
                    // The downloaded path is read with the overload that takes no activity, chosen
                    // by isRemote true.
                    blePushFile(path, devId, fileId, fileIdentifier, fileVersion, fileType, onSuccess, onFailure, true);
                }

                @Override
                public void onFailure(String error) {
                    String mDeviceId = devId;
                    L.e("FileDownManager", "download: " + error);
                    // The flag is keyed by devId alone, so while any push to that device is
                    // running, a failed download of a different file for the same device is
                    // dropped too.
                    Boolean aBoolean = isDownOk.get(mDeviceId);
                    if (aBoolean != null && aBoolean) {
                        return;
                    }
                    callbackDoubleCheck(onFailure);
                }
            });
        }
    }


    /**
     * blePushFile
     *
     * @param path        下载后的或者本地的文件
     * @param devId       设备ID
     * @param fileId      Ble 设备的 fileId
     * @param fileVersion Ble 设备的 fileVersion
     * @param onSuccess   传送成功的回调
     * @param onFailure   传送失败的回调
     * @param isRemote    是否远程下载的文件
     */
    private void blePushFile(String path, String devId, int fileId, String fileIdentifier, int fileVersion, int fileType, Callback onSuccess, Callback onFailure, boolean isRemote) {

        L.d("FileDownManager", "onSuccess: " + path);
        WritableMap map;
        byte[] bytes;
        try {
            // If reading fails, the catch returns before isDownOk is set and before any listener
            // is added, so no push starts. JS receives code -1 with the exception message.
            if (isRemote) {
                bytes = FileUtils.inputStream2ByteArray(path);
            } else {
                bytes = FileUtils.inputStream2ByteArray(getCurrentActivity(), path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("file_download", "path to bytearray error:" + e.getMessage());
            map = Arguments.createMap();
            map.putInt("code", -1);
            map.putString("msg", e.getMessage());
            callbackDoubleCheck(onFailure, map);
            return;
        }
        // The flag is set only after the bytes are read, just before the push starts. Both
        // listener outcomes remove it again.
        isDownOk.put(devId, true);
        L.i("FileDownManager", "download is ok data size:" + bytes.length);
        FileTransferInfo fileTransferInfo = new FileTransferInfo.Builder()
                .setFileId(fileId)
                .setFileIdentifier(fileIdentifier)
                .setFileVersion(fileVersion)
                .setFileType(fileType)
                .setData(bytes)
                .build();
        // Each push adds its own listener on the shared singleton before the push starts, so a
        // result reported at once reaches it too. It fires for the next result FilePushManager
        // reports and then removes itself, so it never answers a later push.
        FilePushManager.getInstance().addPostCallback(new FilePushManager.Callback() {
            @Override
            public void onSuccess(Boolean result) {
                FilePushManager.getInstance().removePostCallback(this);
                // The Boolean result from FilePushManager is passed to JS as the single argument
                // of onSuccess.
                callbackDoubleCheck(onSuccess, result);
                isDownOk.remove(devId);
            }

            @Override
            public void onError(WritableMap errorInfo) {
                FilePushManager.getInstance().removePostCallback(this);
                callbackDoubleCheck(onFailure, errorInfo);
                isDownOk.remove(devId);
            }
        });
        FilePushManager.getInstance().postFileTransfer(devId, fileTransferInfo);

    }

    /**
     * A null callback is ignored. An exception thrown by invoke, such as when a React callback is
     * invoked a second time, is logged instead of propagated.
     */
    private void callbackDoubleCheck(Callback callback, Object... values) {
        if (callback != null) {
            try {
                // The varargs array is spread into the JS call, so with no values the JS function
                // receives no arguments.
                callback.invoke(values);
            } catch (Exception e) {
                e.printStackTrace();
                L.w("FileDownManager", "callbackDoubleCheck Exception:" + e.getMessage());
            }
        }
    }

    @ReactMethod
    @Override
    public void cancelFileTransfer(String devId, final int fileId, final String fileIdentifier, final int fileVersion, String filePath, final Callback onSuccess, final Callback onFailure) {
        if (downService == null) {
            callbackDoubleCheck(onFailure);
            return;
        }
        // Status is looked up by fileIdentifier only; devId matters only in the finished-download
        // branch.
        downService.fileStatus(fileIdentifier, new FileDownService.FileStatusListener() {
            @Override
            public void run(Integer result) {
                // 1: still downloading, 0: download finished
                if (result == 1) {
                    // A download still in progress is cancelled locally, and success is reported
                    // with true without contacting the device.
                    downService.cancelItem(fileIdentifier);
                    callbackDoubleCheck(onSuccess, true);
                } else if (result == 0) {
                    // For a finished download, the stored file is found, read again and wrapped in
                    // a FileTransferInfo so FilePushManager can identify which push to cancel for
                    // this device.
                    downService.fileExist(fileIdentifier, new FileDownService.PathCallBackListener() {
                        @Override
                        public void onSuccess(String path) {
                            byte[] bytes;
                            try {
                                bytes = FileUtils.inputStream2ByteArray(getCurrentActivity(), path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                WritableMap map = Arguments.createMap();
                                // A read failure here is reported with code 205150 and the
                                // exception message. It is invoked directly rather than through
                                // callbackDoubleCheck, so an exception from invoke is not caught.
                                map.putInt("code", 205150);
                                map.putString("msg", e.getMessage());
                                if (onFailure != null)
                                    onFailure.invoke(map);
                                return;
                            }
                            FileTransferInfo fileTransferInfo = new FileTransferInfo.Builder()
                                    .setFileId(fileId)
                                    .setFileIdentifier(fileIdentifier)
                                    .setFileVersion(fileVersion)
                                    .setData(bytes)
                                    .build();
                            FilePushManager.getInstance().cancelFileTransfer(devId, fileTransferInfo, new FilePushManager.Callback() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    if (onSuccess != null) {
                                        onSuccess.invoke(result);
                                    }

                                }

                                @Override
                                public void onError(WritableMap errorInfo) {
                                    if (onFailure != null) {
                                        onFailure.invoke(errorInfo);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            WritableMap map = Arguments.createMap();
                            // When the file cannot be found, JS receives code -2 with the
                            // service's error text.
                            map.putInt("code", -2);
                            map.putString("msg", error);
                            if (onFailure != null) onFailure.invoke(map);
                        }
                    });
                } else {
                    // Any status other than 1 or 0 is treated as nothing to cancel and reported as
                    // success with true.
                    if (onSuccess != null) {
                        onSuccess.invoke(true);
                    }
                }
            }
        });
    }

    @Override
    public void postFileProgress(ReadableMap body) {
        // The body is emitted as the "postFileProgress" device event, which JS receives through
        // its device event emitter subscription.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("postFileProgress", body);
        } else {
            L.e("FileDownManager", "getReactApplicationContext() is null");
        }

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        L.i("FileDownManager", "onCatalystInstanceDestroy");
        // Teardown releases the push manager and the download service, then stops event delivery,
        // so onEvent is not called after the module is gone.
        FilePushManager.getInstance().onDestroy();
        if (downService != null) downService.onDestroy();
        ThingSmartSdk.getEventBus().unregister(this);

    }

    @Override
    public void onEvent(FilePushProgressModel eventModel) {
        // Each bus event becomes a new map with the same five keys as the initial progress event
        // from postFileTransferV2.
        WritableMap map = Arguments.createMap();
        map.putInt("progress", eventModel.progress);
        map.putInt("fileId", eventModel.fileId);
        map.putString("fileIdentifier", eventModel.fileIdentifier);
        map.putInt("fileVersion", eventModel.fileVersion);
        map.putString("devId", eventModel.devId);
        postFileProgress(map);
    }
}
