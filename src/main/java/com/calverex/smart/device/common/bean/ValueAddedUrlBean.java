package com.calverex.smart.device.common.bean;

/** One value-added service page: its kind (key, "ipc" for cameras) and the domain of its app page. */
public class ValueAddedUrlBean {
    private String key;
    private String appDomain;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAppDomain() { return appDomain; }
    public void setAppDomain(String appDomain) { this.appDomain = appDomain; }
}
