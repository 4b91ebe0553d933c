// Stand-in for the platform SDK's BLE scan result (com.calverex.smart.android.ble.api.ScanDeviceBean): an
// unpaired device of the seed's "nearby" list.
package com.calverex.smart.android.ble.api;

public class ScanDeviceBean {
    private String productId;
    private String uuid;
    private String mac;
    private String name;
    private String configType;
    private String address;
    private int deviceType;
    private String providerName;
    private int flag;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getConfigType() { return configType; }
    public void setConfigType(String configType) { this.configType = configType; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    /** The scanner that found it: single BLE or mesh (BleConfigType.PROVIDER_*). */
    public String getProviderName() { return providerName; }
    public void setProviderName(String providerName) { this.providerName = providerName; }
    /** The advertisement's flag bits (bit 3: plug-and-play pairing). */
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }

    @Override
    public String toString() {
        return "ScanDeviceBean{" + productId + ", " + uuid + ", " + mac + ", " + configType + "}";
    }
}
