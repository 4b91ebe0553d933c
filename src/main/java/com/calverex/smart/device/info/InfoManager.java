package com.calverex.smart.device.info;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.UnservedRequests;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The device info manager: a device's info is what the device cache holds of it (its meta values, MAC and IP
 * address) with the Wi-Fi signal the device reports (none if it reports none); a device not in the cache fails.
 * A mesh sub-device's info is not served.
 */
public class InfoManager extends UnservedRequests implements IDeviceInfoManager {
    @Override public void queryDeviceInfo(String deviceId, Business.ResultListener<DeviceInfoBean> listener) {
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        DeviceInfoBean info = new DeviceInfoBean();
        if (bean != null) {
            info.meta = bean.getMeta();
            info.mac = bean.getMac();
            info.ip = bean.getIp();
            info.lanIp = bean.getIp();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bean == null) listener.onFailure(new BusinessResponse("DEVICE_NOT_EXIST", deviceId), null, "deviceInfo");
            else ThingHomeSdk.newDeviceInstance(deviceId).requestWifiSignal(new WifiSignalListener() {
                @Override public void onSignalValueFind(String signal) {
                    info.devStrength = Integer.valueOf(signal);
                    listener.onSuccess(new BusinessResponse(), info, "deviceInfo");
                }
                @Override public void onError(String errorCode, String errorMsg) { listener.onSuccess(new BusinessResponse(), info, "deviceInfo"); }
            });
        });
    }
    @Override public void queryMeshSubDeviceInfo(String meshId, String deviceId, Business.ResultListener<DeviceInfoBean> listener) { unserved("meshSubDeviceInfo", listener); }
}
