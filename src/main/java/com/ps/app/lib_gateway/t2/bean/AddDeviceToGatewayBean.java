/*
 * Pairs a DeviceBean with a selection flag, so one list entry can record whether the user has
 * picked that device; both fields are public and also reachable through the getters and setters.
 */
package com.ps.app.lib_gateway.t2.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

public class AddDeviceToGatewayBean {

    public boolean mIsSelect;

    public DeviceBean mDeviceBean;

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
    }


}
