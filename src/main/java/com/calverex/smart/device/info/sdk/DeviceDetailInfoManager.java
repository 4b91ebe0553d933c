package com.calverex.smart.device.info.sdk;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.bean.ConnectAbility;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * The device info kit's manager. It reads a device's details from the device cache: its MAC,
 * time zone, the meta values the cloud keeps for it (iccid, rsrp, zigChannel), and how a BLE device is
 * reached (through its gateway when it has one), and, for an online device, the signal of its Wi-Fi. A
 * device not in the cache gives a null result.
 */
public class DeviceDetailInfoManager implements IDeviceDetailInfoManager {
    // the meta keys, as DeviceDetailInfoModel reads them
    private static final String ICCID = "iccid", RSRP = "rsrp", ZIG_CHANNEL = "zigChannel";

    private boolean destroyed;

    @Override
    public void getDeviceDetailInfo(String devId, DeviceDetailInfoCallback callback) {
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (destroyed) {
            return;
        }
        if (bean == null) {
            callback.onDeviceDetailInfoResult(null);
            return;
        }
        DeviceDetailInfo info = new DeviceDetailInfo();
        info.devId = devId;
        info.mac = bean.getMac();
        info.timezone = bean.getTimezoneId();
        Map<String, Object> meta = bean.getMeta();
        if (meta != null) {
            if (meta.get(ICCID) != null) {
                info.iccid = String.valueOf(meta.get(ICCID));
            }
            if (meta.get(RSRP) instanceof Number) {
                info.rsrp = ((Number) meta.get(RSRP)).intValue();
            }
            if (meta.get(ZIG_CHANNEL) != null) {
                info.channel = String.valueOf(meta.get(ZIG_CHANNEL));
            }
        }
        info.connectAbility = bean.getParentId() != null ? ConnectAbility.PHONE_AND_GATEWAY : ConnectAbility.PHONE;
        ThingHomeSdk.getWifiBackupManager(devId).getCurrentWifiInfo(new IThingDataCallback<CurrentWifiInfoBean>() {
            @Override
            public void onSuccess(CurrentWifiInfoBean wifi) {
                info.wifiSignal = wifi.signal;
                deliver(info);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                deliver(info);
            }

            private void deliver(DeviceDetailInfo result) {
                if (!destroyed) {
                    callback.onDeviceDetailInfoResult(result);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
