// Stand-in for the platform SDK's home member (com.calverex.smart.home.sdk.bean.MemberBean).
package com.calverex.smart.home.sdk.bean;

public class MemberBean {
    private long memberId;
    private long homeId;
    private String nickName;
    private String account;
    private String headPic;
    private int role;
    private boolean admin;
    private int memberStatus;

    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    /** 1 invited and waiting, 2 joined, 3 refused, 4 invitation expired. */
    public int getMemberStatus() { return memberStatus; }
    public void setMemberStatus(int memberStatus) { this.memberStatus = memberStatus; }
}
