// Stand-in for the camera SDK's constants (com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant):
// the P2P provider a device uses, read from its seed entry ("p2pType"); -1 when it names none.
package com.calverex.smart.camera.ipccamerasdk.utils;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

public class CameraConstant {
    public static int getSdkProvider(DeviceBean deviceBean) {
        Integer type = deviceBean == null ? null : StandInPlatform.seedDevice(deviceBean.getDevId()).getInteger("p2pType");
        return type == null ? -1 : type;
    }
}
