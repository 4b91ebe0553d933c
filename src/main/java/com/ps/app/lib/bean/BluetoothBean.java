/*
 * Pairs what a list row shows (name, picture URL, uuid) with the BLE library's scan result for the
 * same device. That way a row keeps the ScanDeviceBean it came from.
 */
package com.ps.app.lib.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

/**
 * A device found by the BLE scan, with the name and picture of its product.
 */
public class BluetoothBean {

    private String name;
    private String imgUrl;
    /**
     * The uuid is kept as its own string beside the scan result.
     */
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
