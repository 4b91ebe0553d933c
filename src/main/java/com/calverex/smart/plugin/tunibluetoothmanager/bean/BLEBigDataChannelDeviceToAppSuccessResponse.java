package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.List;

/** The data points a device sent over the big data channel. */
public class BLEBigDataChannelDeviceToAppSuccessResponse {
    public List<BLEBigDataChannelData> data;
}
