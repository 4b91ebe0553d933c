package com.calverex.smart.device.info;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.UnservedRequests;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The device info manager: a device's info is what the device cache holds of it (its meta values and MAC); a
 * device not in the cache fails. A mesh sub-device's info is not served.
 */
public class InfoManager extends UnservedRequests implements IDeviceInfoManager {
    @Override public void queryDeviceInfo(String deviceId, Business.ResultListener<DeviceInfoBean> listener) {
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        DeviceInfoBean info = new DeviceInfoBean();
        if (bean != null) {
            info.meta = bean.getMeta();
            info.mac = bean.getMac();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bean == null) listener.onFailure(new BusinessResponse("DEVICE_NOT_EXIST", deviceId), null, "deviceInfo");
            else listener.onSuccess(new BusinessResponse(), info, "deviceInfo");
        });
    }
    @Override public void queryMeshSubDeviceInfo(String meshId, String deviceId, Business.ResultListener<DeviceInfoBean> listener) { unserved("meshSubDeviceInfo", listener); }
}
