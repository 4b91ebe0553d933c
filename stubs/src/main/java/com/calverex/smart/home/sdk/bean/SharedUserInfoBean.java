// Stand-in for the platform SDK's account a device is shared with (com.calverex.smart.home.sdk.bean.SharedUserInfoBean).
package com.calverex.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private long memberId;
    private String userName;

    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
