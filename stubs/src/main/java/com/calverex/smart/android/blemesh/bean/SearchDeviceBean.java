// Stand-in for the platform SDK's mesh device found by a scan (com.calverex.smart.android.blemesh.bean.SearchDeviceBean).
package com.calverex.smart.android.blemesh.bean;

import android.bluetooth.BluetoothDevice;

public class SearchDeviceBean {
    private byte[] scanRecord;
    private BluetoothDevice device;
    private String macAdress;
    private int meshAddress;
    private String meshName;
    private int type;
    private byte[] productId;
    private int rssi;
    private String version;
    private byte[] sessionKey;
    private int status;
    private int vendorId;

    public byte[] getScanRecord() { return scanRecord; }
    public void setScanRecord(byte[] scanRecord) { this.scanRecord = scanRecord; }
    public BluetoothDevice getDevice() { return device; }
    public void setDevice(BluetoothDevice device) { this.device = device; }
    public String getMacAdress() { return macAdress; }
    public void setMacAdress(String macAdress) { this.macAdress = macAdress; }
    public int getMeshAddress() { return meshAddress; }
    public void setMeshAddress(int meshAddress) { this.meshAddress = meshAddress; }
    public String getMeshName() { return meshName; }
    public void setMeshName(String meshName) { this.meshName = meshName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public byte[] getProductId() { return productId; }
    public void setProductId(byte[] productId) { this.productId = productId; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public byte[] getSessionKey() { return sessionKey; }
    public void setSessionKey(byte[] sessionKey) { this.sessionKey = sessionKey; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getVendorId() { return vendorId; }
    public void setVendorId(int vendorId) { this.vendorId = vendorId; }
}
