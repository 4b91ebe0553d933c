package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** A big data transfer asked of a device over Bluetooth. */
public class ThingBLEBigDataBean {
    public String deviceId;
    public Map<String, Object> requestParams;
}
