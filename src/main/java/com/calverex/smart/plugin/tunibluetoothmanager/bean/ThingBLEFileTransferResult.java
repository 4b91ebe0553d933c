package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** Whether the file was sent. */
public class ThingBLEFileTransferResult {
    public Boolean result;
}
