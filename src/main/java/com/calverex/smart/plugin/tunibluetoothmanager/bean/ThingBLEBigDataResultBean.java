package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** The end of a big data transfer. */
public class ThingBLEBigDataResultBean {
    public String deviceId;
    public Map<String, Object> resultParams;
}
