// Stand-in for the platform SDK's QR-code pairing listener (com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingSmartCameraActivatorListener {
    void onQRCodeSuccess(String qrcodeUrl);

    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);
}
