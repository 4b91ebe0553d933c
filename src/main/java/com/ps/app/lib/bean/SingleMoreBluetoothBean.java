package com.ps.app.lib.bean;

import java.io.Serializable;

/**
 * One of several single-BLE devices found at once, handed to the list that lets the user pick.
 */
public class SingleMoreBluetoothBean implements Serializable {

    private String name;
    private String imgUrl;
    private String uuid;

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
}
