/*
 * Contract between the gateway home screen and the code driving it. The LED, online and current
 * Wi-Fi getters let that code read state from the screen. The success and failure methods deliver
 * two kinds of device lists, DeviceBean and AddDeviceToGatewayBean, back to the screen.
 */
package com.ps.app.lib_gateway.t2.view;

import com.ps.app.lib_gateway.t2.bean.AddDeviceToGatewayBean;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface T2GatewayHomeView extends TuyaDeviceView {
    /**
     * 设置指示灯状态
     */
    void setLed(boolean isOpen);

    /**
     * 获取指示灯是否开启
     */
    boolean isLedIsOpen();

    /**
     * 是否在线
     */
    boolean isOnline();

    /**
     * Returns the Wi-Fi info the screen currently holds, for the driving code to read.
     */
    CurrentWifiInfoBean getCurrentWifiInfoBean();

    void getGatewayDeviceSuccess(List<DeviceBean> gatewayBeanList);

    void getGatewayDeviceFailed(String msg);

    void getDeviceFail(String errorCode, String errorMsg);

    void getDeviceSuccess(List<AddDeviceToGatewayBean> gatewayBeanList);
}
