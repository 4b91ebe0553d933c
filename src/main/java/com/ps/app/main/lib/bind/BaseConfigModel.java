package com.ps.app.main.lib.bind;

import java.io.Serializable;

/**
 * What the pairing module needs to bind a product into a home: the cloud address, the cloud
 * product, the home, the name shown, and the flow.
 */
public class BaseConfigModel implements Serializable {
    private String url;
    private ConfigMode mode;
    private String product;
    private long homeId;
    private String deviceName;
    private V2BindConfig bindConfig;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public ConfigMode getMode() { return mode; }
    public void setMode(ConfigMode mode) { this.mode = mode; }
    public String getProduct() { return product; }
    public void setProduct(String product) { this.product = product; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public V2BindConfig getBindConfig() { return bindConfig; }
    public void setBindConfig(V2BindConfig bindConfig) { this.bindConfig = bindConfig; }
}
