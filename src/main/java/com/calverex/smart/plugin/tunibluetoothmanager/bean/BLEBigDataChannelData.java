package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.Map;

/** Data points a device sent over the big data channel, with their time. */
public class BLEBigDataChannelData {
    public long dpsTime;
    public Map<String, Object> dps;
}
