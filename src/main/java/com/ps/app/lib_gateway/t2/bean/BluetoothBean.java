package com.ps.app.lib_gateway.t2.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

/**
 * A Bluetooth device found by the gateway search, with the product name and icon looked up for it.
 */
public class BluetoothBean {
    private String name;
    private String imgUrl;
    private String uuid;
    private ScanDeviceBean scanDeviceBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public void setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
    }
}
