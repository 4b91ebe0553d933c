package com.calverex.smart.device.info;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.UnservedRequests;

/** The device info manager of the cloud; nothing in the build asks it anything. */
public class InfoManager extends UnservedRequests implements IDeviceInfoManager {
    @Override public void queryDeviceInfo(String deviceId, Business.ResultListener<DeviceInfoBean> listener) { unserved("deviceInfo", listener); }
    @Override public void queryMeshSubDeviceInfo(String meshId, String deviceId, Business.ResultListener<DeviceInfoBean> listener) { unserved("meshSubDeviceInfo", listener); }
}
