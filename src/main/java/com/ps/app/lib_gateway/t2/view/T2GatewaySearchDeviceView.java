/*
 * Search screen callback that receives product info wrapped in a BluetoothBean.
 */
package com.ps.app.lib_gateway.t2.view;

import com.ps.app.lib_gateway.t2.bean.BluetoothBean;
import com.ps.app.main.lib.uiview.TuyaDeviceView;

public interface T2GatewaySearchDeviceView extends TuyaDeviceView {

    /**
     * 获取DeviceUUID成功
     */
    void getProductInfoSuccess(BluetoothBean bean);
}
