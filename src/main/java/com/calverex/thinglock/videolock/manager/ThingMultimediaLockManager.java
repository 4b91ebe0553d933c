/*
 * Connects one lock device id to the device SDK components supplied by the plugin service, and
 * routes lock commands, media queries and incoming data-point reports for that device. The
 * force-lock and retake-photo commands first check the device's dp codes and then publish a
 * single-entry dp map. Query calls hand devId to a shared ThingVideoLockModel. The base-ability,
 * IPC, photo-lock and video-lock managers are built on the first getter call and then reused. As
 * the device's registered listener, it turns dp reports into code maps and passes them to the one
 * report listener, either as a whole or one dp at a time.
 */
package com.calverex.thinglock.videolock.manager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.standardproduct.DpConverter;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceDataManager;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.thinglock.videolock.api.IIPCManager;
import com.calverex.thinglock.videolock.api.ILockBaseAbilityManager;
import com.calverex.thinglock.videolock.api.ILockReportListener;
import com.calverex.thinglock.videolock.api.IPhotoLock;
import com.calverex.thinglock.videolock.api.IVideoLock;
import com.calverex.thinglock.videolock.api.IVideoLockManager;
import com.calverex.thinglock.videolock.bean.AlbumBean;
import com.calverex.thinglock.videolock.bean.FileBucketInfoBean;
import com.calverex.thinglock.videolock.bean.RemoteMediaBean;
import com.calverex.thinglock.videolock.enums.FileTypeEnum;
import com.calverex.thinglock.videolock.model.ThingVideoLockModel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ThingMultimediaLockManager implements IVideoLockManager, IDevListener {

    public final String tag = "ThingVideoLockManager";
    public final int lockType = 1;
    public String devId;
    public ThingVideoLockModel model;
    public IIPCManager ipcManager;
    public ILockBaseAbilityManager baseAbilityManager;
    public IThingDevice device;
    /**
     * Holds at most one listener: registering replaces the previous one, unregistering sets it to
     * null, and onDpUpdate drops reports while it is null.
     */
    public ILockReportListener reportListener;
    public IThingDeviceDataManager dataManager;
    public IThingDeviceListManager deviceListManager;
    public IVideoLock videoLock;
    public IPhotoLock photoLock;

    /**
     * If the plugin service is missing, device, dataManager and deviceListManager stay null, and
     * the command methods then fail through isDpSupported with "lack of components".
     */
    public ThingMultimediaLockManager(String mDevId){
        this.devId = mDevId;
        this.model = new ThingVideoLockModel();
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null){
            device = thingDevicePlugin.newDeviceInstance(mDevId);
            dataManager = thingDevicePlugin.getThingDeviceDataInstance();
            deviceListManager = thingDevicePlugin.getThingSmartDeviceInstance();
            // Registering this object is what routes the device's dp reports into onDpUpdate
            // below.
            device.registerDevListener(this);
        }
    }
    /**
     * Checks run in a fixed order and stop at the first failure: missing SDK components (100000),
     * then an unknown device bean (100001), then a dp code the device does not declare (100002).
     * On failure the error goes to the callback if one is given, and false tells the caller to
     * return without publishing, so the callback gets exactly one outcome.
     */
    private boolean isDpSupported(String dpCode, IResultCallback callback) {
        if (device == null || dataManager == null) {
            if(callback != null) {
                callback.onError("100000", "lack of components");
            }
            return false;
        }
        DeviceBean deviceBean = dataManager.getDeviceBean(devId);
        if (deviceBean == null) {
            if(callback != null) {
                callback.onError("100001", "device not exist");
            }
            return false;
        }
        if (!deviceBean.getDpCodes().containsKey(dpCode)) {
            if(callback != null) {
                callback.onError("100002", "device not support");
            }
            return false;
        }
        return true;
    }
    @Override
    public void forceLock(boolean isForceLock, final IResultCallback callback) {
        if(!isDpSupported("enforce_lock_up", callback)) return;
        Map<String, Object> dpValue = new HashMap<>();
        dpValue.put("enforce_lock_up", isForceLock);
        // The caller's callback goes straight to publishCommands, so its null handling is whatever
        // publishCommands does.
        device.publishCommands(dpValue, callback);
    }

    @Override
    public void getAlbumList(IThingResultCallback<AlbumBean> callback) {
        model.getAlbumList(devId, callback);
    }

    @Override
    public ILockBaseAbilityManager getBaseAbilityManager() {
        // Created on the first call and cached, so later calls return the same instance.
        if(baseAbilityManager == null) {
            this.baseAbilityManager = new ThingLockBaseAbilityManager(devId);
        }
        return baseAbilityManager;
    }


    @Override
    public void getDevicePhotoRotateAngel(IThingResultCallback<JSONObject> callback) {
        model.getDevicePhotoRotateAngel(devId, callback);
    }

    @Override
    public IIPCManager getIPCManager() {
        if(ipcManager == null) {
            ipcManager = new ThingLockIPCManager(devId);
        }
        return ipcManager;
    }

    @Override
    public void getLatestPicture(FileTypeEnum fileTypeEnum, IThingResultCallback<FileBucketInfoBean> callback) {
        model.getLatestPicture(devId, fileTypeEnum, callback);
    }

    @Override
    public IPhotoLock getPhotoLockManager() {
        if (photoLock == null) {
            photoLock = new ThingPhotoLockManager(devId);
        }
        return photoLock;
    }

    @Override
    public void getPictureAndVideo(String bucket, String filePath, IThingResultCallback<RemoteMediaBean> callback) {
        // Passes two empty strings for the model's extra arguments.
        model.getPictureAndVideo(devId, bucket, filePath, "", "", callback);
    }

    @Override
    public IVideoLock getVideoLockManager() {
        if (videoLock == null) {
            videoLock = new ThingVideoManager(devId);
        }
        return videoLock;
    }

    @Override
    public void onDestroy() {
        // Releases the model first. The IPC manager is torn down only if getIPCManager has created
        // it, and the device listener is unregistered before the device is destroyed.
        model.release();
        if (ipcManager != null) {
            ipcManager.onDestroy();
        }
        if (device != null) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.d(tag, "onDpUpdate dpIdStr: " + dpStr);
        // Reports for any other device id are ignored.
        if(!devId.equals(this.devId)){
            return;
        }
        // Turns the report string keyed by dp id into a map keyed by dp code, using the device's
        // schema.
        Map<String, Object> dpCodes = DpConverter.convertIdToCodeMap(dpStr, deviceListManager.getDpCodeSchemaMap(devId));
        L.d(tag, "onDpUpdate dpCodes: " + dpCodes);
        if (dpCodes == null || dpCodes.isEmpty()) {
            return;
        }
        if (reportListener == null) {
            return;
        }
        // The device bean's dp snapshot is needed only to count its non-null dps for the
        // whole-or-partial decision below.
        DeviceBean deviceBean = dataManager.getDeviceBean(devId);
        if (deviceBean == null || deviceBean.getDps() == null) {
            return;
        }
        // A report covering every set dp is forwarded as a whole; partial reports are dispatched per dp
        if (dpCodes.size() == countDps(deviceBean)) {
            reportListener.onLockDpUpdate(devId, dpCodes);
            return;
        }
        dispatchDpUpdate(dpCodes);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onRemoved(String devId) {

    }

    @Override
    public void onStatusChanged(String devId, boolean online) {

    }

    @Override
    public void reTakePhoto(boolean isTakePhotoAgain, IResultCallback callback) {
        // If the check fails, the error has already gone to the callback, so the method just
        // returns.
        if(!isDpSupported("photo_again", callback)) return;
        Map<String, Object> dpValue = new HashMap<>();
        dpValue.put("photo_again", isTakePhotoAgain);
        // Wraps the callback so that a null callback is tolerated on both success and error.
        device.publishCommands(dpValue, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if(callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void registerLockReportListener(ILockReportListener iLockReportListener) {
        this.reportListener = iLockReportListener;
    }

    @Override
    public void remoteLock(boolean isOpen, boolean confirm, IResultCallback callback) {
        model.remoteLock(devId, isOpen, confirm, callback);
    }
    @Override
    public void unRegisterLockReportListener() {
        this.reportListener = null;
    }
    /**
     * Walks each reported code. Known codes go to their matching listener method with that code's
     * value, and any other code sends the whole map to onLockDpUpdate. A report with two
     * unrecognised codes therefore calls onLockDpUpdate twice with the same map.
     */
    private void dispatchDpUpdate(Map<String, Object> dpCodes) {
        for (String code : dpCodes.keySet()) {
            switch (code) {
                case "remote_no_dp_key":
                    reportListener.onRemoteUnlockReport(devId, code, dpCodes.get(code));
                    break;
                case "reverse_lock":
                    reportListener.onForceLockUpReport(devId, code, dpCodes.get(code));
                    break;
                case "unlock_request":
                    reportListener.unlockRequestCountdown(devId, code, dpCodes.get("unlock_request"));
                    break;
                case "alarm_request":
                    reportListener.alarmRequestCountdown(devId, code, dpCodes.get("alarm_request"));
                    break;
                case "initiative_message":
                    // The value is cast to String, so a non-String value throws
                    // ClassCastException.
                    FileBucketInfoBean fileBucketInfoBean = model.parseFileBucketInfo((String) dpCodes.get(code));
                    reportListener.onLockMessageArrived(devId, "initiative_message", fileBucketInfoBean);
                    break;
                case "video_request_realtime":
                    // The value is Base64 text. Its UTF-8 bytes are decoded, and the result is
                    // turned back into a String with the platform default charset before it is
                    // passed on.
                    byte[] decode = Base64.decodeBase64(((String) dpCodes.get(code)).getBytes(StandardCharsets.UTF_8));
                    String decodeValue = new String(decode);
                    L.i(tag, "decodeValue:" + decodeValue);
                    reportListener.onVideoRequestRealtime(devId, code, decodeValue);
                    break;
                default:
                    reportListener.onLockDpUpdate(devId, dpCodes);
                    break;
            }
        }
    }

    /**
     * Counts only entries whose value is non-null: dps {"1": true, "2": null, "3": 5} gives 2.
     */
    private int countDps(DeviceBean deviceBean) {
        int count = 0;
        for (Map.Entry<String, Object> entry: deviceBean.getDps().entrySet()) {
            if (entry.getValue() != null) {
                count++;
            }
        }
        return count;
    }
}
