/*
 * Callbacks a gateway screen implements to receive the outcome of linking a device to the gateway,
 * unlinking it, and loading a list of AddDeviceToGatewayBean. Linking reports the int device and
 * product ids on both success and failure.
 */
package com.ps.app.lib_gateway.t2.view;

import com.ps.app.lib_gateway.t2.bean.AddDeviceToGatewayBean;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

import java.util.List;

public interface T2AddDeviceToGatewayView extends TuyaDeviceView {
    /// 设置拓扑
    void onAddDeviceToGatewaySuccess(int devId, int proId);

    void onAddDeviceToGatewayFail(int devId, int proId);

    /// 删除拓扑
    void onRemoveDeviceFromGatewaySuccess();

    void onRemoveDeviceFromGatewayFail(String errorCode, String errorMsg);


    void getDeviceSuccess(List<AddDeviceToGatewayBean> gatewayBeanList);

    void getDeviceFail(String errorCode, String errorMsg);
}
