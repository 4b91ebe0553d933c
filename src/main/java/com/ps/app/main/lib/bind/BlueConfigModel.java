/*
 * Adds Bluetooth fields to what BaseConfigModel holds, and supplies a Builder to fill them. The
 * Builder owns one model from the start, each setter writes straight into it, and create hands
 * back that same object. So calling create twice gives the same instance, and setting a value
 * after create changes the model already returned.
 */
package com.ps.app.main.lib.bind;

/**
 * Pairing of a Bluetooth device found by a scan: its uuid, address, mac, platform product id and
 * type, and the Wi-Fi it joins when bound without a Wi-Fi step, besides what every pairing needs.
 */
public class BlueConfigModel extends BaseConfigModel {
    private String uuid;
    private String address;
    private String productId;
    /**
     * An int with no range enforced here; it is 0 when never set.
     */
    private int deviceTye;
    private String mac;
    private String ssid;
    private String pwd;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public int getDeviceTye() { return deviceTye; }
    public void setDeviceTye(int deviceTye) { this.deviceTye = deviceTye; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    /**
     * ssid and pwd have no Builder setters, so they can only be filled by calling these setters on
     * the model that create returns.
     */
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }

    public static class Builder {
        /**
         * Final and created once per Builder, so one Builder always yields one shared instance.
         */
        private final BlueConfigModel model = new BlueConfigModel();

        /**
         * setUri stores its value into the inherited url field.
         */
        public Builder setUri(String url) { model.setUrl(url); return this; }
        public Builder setUuid(String uuid) { model.setUuid(uuid); return this; }
        public Builder setProduct(String product) { model.setProduct(product); return this; }
        public Builder setMode(ConfigMode mode) { model.setMode(mode); return this; }
        public Builder setHomeId(long homeId) { model.setHomeId(homeId); return this; }
        public Builder setDeviceName(String deviceName) { model.setDeviceName(deviceName); return this; }
        public Builder setAddress(String address) { model.setAddress(address); return this; }
        public Builder setProductId(String productId) { model.setProductId(productId); return this; }
        public Builder setDeviceTye(int deviceTye) { model.setDeviceTye(deviceTye); return this; }
        public Builder setMac(String mac) { model.setMac(mac); return this; }
        public Builder setBindConfig(V2BindConfig bindConfig) { model.setBindConfig(bindConfig); return this; }

        /**
         * Returns the Builder's own instance, not a copy. No field is checked, so anything unset
         * stays null or 0.
         */
        public BlueConfigModel create() { return model; }
    }
}
