/*
 * Wraps the smart-lock SDK for the single device whose id is in CheckDevice.DEVICE_ID, on top of
 * the generic device model. The constructor fetches three lock handles from the SDK lock manager;
 * unlock, manual lock and batch sync go through the V2 handle, the current-user lookup goes
 * through the older BLE handle, and cloud calls are sent as named API requests built from maps
 * keyed by that same id. The current lock user is fetched once and then kept in a field for later
 * calls. destory releases the video manager and the BLE handle. getProductId matches a cached JSON
 * file against the current skip-library bean, and i splits long messages across several logcat
 * lines.
 */
package com.ps.app.lib_smart_lock.base.model;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.t1.bean.UserInfo;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.IThingBleLock;
import com.calverex.smart.optimus.lock.api.IThingBleLockV2;
import com.calverex.smart.optimus.lock.api.IThingLockManager;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.calverex.thinglock.videolock.api.IVideoLockManager;

import java.util.HashMap;
import java.util.Map;

public class BaseSmartLockModel<T> extends TuyaDeviceModel<T> {

    protected IVideoLockManager iVideoLockManager;

    /**
     * TUYA智能锁设备操作类
     */
    protected IThingBleLock mTuyaLockDevice;
    private BLELockUser mCurrentUser;

    public BaseSmartLockModel(Context context) {
        super(context);
        // Every handle is bound to CheckDevice.DEVICE_ID at construction time, so that id must be
        // set before the model is created; changing it afterwards does not rebind these handles.
        IThingLockManager manager = ThingOptimusSdk.getManager(IThingLockManager.class);
        mTuyaLockDevice = manager.getBleLock(CheckDevice.DEVICE_ID);
        iVideoLockManager = manager.newVideoLockManagerInstance(CheckDevice.DEVICE_ID);
        thingLockDevice = manager.getBleLockV2(CheckDevice.DEVICE_ID);
    }

    /**
     * Assigned in the constructor even though it is declared below it; unlock, manual lock and
     * batch sync all go through this V2 handle.
     */
    protected IThingBleLockV2 thingLockDevice;
    public void publishSyncBatchData() {
        thingLockDevice.publishSyncBatchData();
    }

    public void updateUnlockModeServerInfo(
            UnlockMode unlockMode,
            String unlockName,
            boolean appSend,
            String unlockDetail,
            IThingDataCallback<String> callback
    ) {
        // Long.parseLong throws NumberFormatException if the mode id is not numeric, and the
        // exception reaches the caller before any request is sent.
        updateUnlockModeServerInfo(Long.parseLong(unlockMode.unlockModeId), unlockName, appSend, unlockDetail, callback);
    }

    public void updateUnlockModeServerInfo(
            long unlockModeId,
            String unlockName,
            boolean appSend,
            String unlockDetail,
            IThingDataCallback<String> callback
    ) {
        Map<String, Object> requestMap = new HashMap<>();
        Map<String, Object> notifyInfo = new HashMap<>();
        // appSend is sent twice: nested under notifyInfo as a boolean and again as unlockAttr,
        // where true maps to 1 and false to 0.
        notifyInfo.put("appSend", appSend);

        requestMap.put("notifyInfo", notifyInfo);
        requestMap.put("devId", CheckDevice.DEVICE_ID);
        requestMap.put("opModeId", unlockModeId);
        requestMap.put("unlockName", unlockName);
        requestMap.put("unlockAttr", appSend ? 1 : 0);
        requestMap.put("unlockDetail", unlockDetail);

        // The response body reaches the callback as a raw String; no parsing happens here.
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.member.opmode.update",
                "5.0",
                requestMap,
                String.class,
                callback
        );
    }

    public void getCurrentUser(IThingResultCallback<BLELockUser> cb) {
        // Only a successful lookup is stored, so after an error the next call asks the lock again;
        // once stored, the user is never cleared by this class.
        if (mCurrentUser != null) {
            cb.onSuccess(mCurrentUser);
        } else {
            mTuyaLockDevice.getCurrentUser(new IThingResultCallback<BLELockUser>() {
                @Override
                public void onSuccess(BLELockUser result) {
                    mCurrentUser = result;
                    LogUtils.d(new Gson().toJson(result));
                    cb.onSuccess(mCurrentUser);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    cb.onError(errorCode, errorMessage);
                }
            });
        }
    }

    public void bleUnlock(Integer length, IResultCallback resultCallback) {
        thingLockDevice.bleUnlock(length, resultCallback);
    }

    public void bleManualLock(IResultCallback resultCallback) {
        thingLockDevice.bleManualLock(resultCallback);
    }

    public void getHomeUsers(IThingDataCallback<String> callback) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("devId", CheckDevice.DEVICE_ID);
        requestMap.put("initializeUserId", true);
        // The data point ids go as one comma-separated string, not as a list.
        requestMap.put("dpIds", "12,13,15");

        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.member.detail.list",
                "2.0",
                requestMap,
                String.class,
                callback);
    }


    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public void destory() {
        super.destory();
        // Each handle is nulled after onDestroy, so a second destory call skips handles that were
        // already released.
        if (iVideoLockManager != null) {
            iVideoLockManager.onDestroy();
            iVideoLockManager = null;
        }
        if (mTuyaLockDevice != null) {
            mTuyaLockDevice.onDestroy();
            mTuyaLockDevice = null;
        }
    }

    /**
     * Returns 0 when the file is missing, parsing fails, deviceBean is null or nothing matches,
     * because every exception is swallowed. Otherwise the first product whose tag contains the
     * skip bean's tag and whose pids contain the device's product id wins.
     */
    protected long getProductId() {
        long productId = 0;
        try {
            String products = CacheUtil.loadFile(mContext, "products_id.json");
            UserInfo userInfo = JSON.parseObject(products, UserInfo.class);
            for (UserInfo.ProductsBean productsBean : userInfo.getProducts()) {
                if (productsBean.getTag().contains(DeviceOpenUtil.getSkipLibraryBean().tag)) {
                    if (DeviceOpenUtil.getSkipLibraryBean().deviceBean != null) {
                        String pid = DeviceOpenUtil.getSkipLibraryBean().deviceBean.getProductId();
                        if (productsBean.getPids().contains(pid)) {
                            productId = productsBean.getProductId();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return productId;
    }

    public static void i(String tag, String msg) {
        // Each chunk plus the tag stays within 2001 characters. With a 1-character tag, maxLength
        // is 2000, so a 4500-character message is logged as 2000, 2000 and then 500 characters.
        int maxLength = 2001 - tag.length();
        while (msg.length() > maxLength) {
            Log.i(tag, msg.substring(0, maxLength));
            msg = msg.substring(maxLength);
        }
        //剩余部分
        Log.i(tag, msg);
    }
}
