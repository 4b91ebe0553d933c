// Stand-in for the platform SDK's member invitation (com.calverex.smart.home.sdk.bean.MemberWrapperBean).
package com.calverex.smart.home.sdk.bean;

public class MemberWrapperBean {
    private long homeId;
    private String nickName;
    private String account;
    private String countryCode;
    private int role;
    private boolean admin;

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    private long memberId;
    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }

    /** Builds an invitation; auto-accept is taken as given by the platform and not kept here. */
    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) { bean.setHomeId(homeId); return this; }
        public Builder setNickName(String nickName) { bean.setNickName(nickName); return this; }
        public Builder setAccount(String account) { bean.setAccount(account); return this; }
        public Builder setCountryCode(String countryCode) { bean.setCountryCode(countryCode); return this; }
        public Builder setRole(int role) { bean.setRole(role); return this; }
        public Builder setAutoAccept(boolean autoAccept) { return this; }
        public Builder setMemberId(long memberId) { bean.setMemberId(memberId); return this; }
        public MemberWrapperBean build() { return bean; }
    }
}
