// Stand-in for the platform mall API's entrance info (com.calverex.smart.thingmall.bean.MallInfo): the switches
// and links of the cloud's answer to m.ecm.mall.c.site.app.switch.info.get.
package com.calverex.smart.thingmall.bean;

public class MallInfo {
    private boolean appHomeMallSwitch;
    private boolean appPersonMallSwitch;
    private String appHomeMallLink;
    private String appPersonMallLink;
    private String appHomeMallAppletLink;
    private String appPersonMallAppletLink;

    public boolean isAppHomeMallSwitch() { return appHomeMallSwitch; }
    public void setAppHomeMallSwitch(boolean v) { appHomeMallSwitch = v; }
    public boolean isAppPersonMallSwitch() { return appPersonMallSwitch; }
    public void setAppPersonMallSwitch(boolean v) { appPersonMallSwitch = v; }
    public String getAppHomeMallLink() { return appHomeMallLink; }
    public void setAppHomeMallLink(String v) { appHomeMallLink = v; }
    public String getAppPersonMallLink() { return appPersonMallLink; }
    public void setAppPersonMallLink(String v) { appPersonMallLink = v; }
    public String getAppHomeMallAppletLink() { return appHomeMallAppletLink; }
    public void setAppHomeMallAppletLink(String v) { appHomeMallAppletLink = v; }
    public String getAppPersonMallAppletLink() { return appPersonMallAppletLink; }
    public void setAppPersonMallAppletLink(String v) { appPersonMallAppletLink = v; }
}
