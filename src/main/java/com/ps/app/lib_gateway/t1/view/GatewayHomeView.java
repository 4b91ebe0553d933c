package com.ps.app.lib_gateway.t1.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * 智能网关宫格首页面
 */
public interface GatewayHomeView extends TuyaDeviceView {
    //查询网关下面的子设备成功
    void getGatewayDeviceSuccess(List<DeviceBean> deviceBeans);

    //查询网关下面的子设备失败
    void getGatewayDeviceFailed(String message);
}
