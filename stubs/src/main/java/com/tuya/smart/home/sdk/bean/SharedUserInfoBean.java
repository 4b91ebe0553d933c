// Stand-in for the old-name SDK "shared by" info of a device (com.tuya.smart.home.sdk.bean.SharedUserInfoBean).
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;

public class SharedUserInfoBean implements Serializable {
    private String userName;
    private String remarkName;
    private String iconUrl;
    private String email;
    private String mobile;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String remarkName) { this.remarkName = remarkName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
