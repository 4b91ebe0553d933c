package com.ps.app.lib_gateway.t1.view;

import com.ps.app.lib_gateway.t1.bean.BluetoothBean;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

/**
 * 智能网关UI接口类
 */
public interface GatewaySearchDeviceView extends TuyaDeviceView {

    //查询产品信息成功
    void getProductInfoSuccess(BluetoothBean bean);
}
