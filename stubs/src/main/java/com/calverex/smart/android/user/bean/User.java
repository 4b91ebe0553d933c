// Stand-in for the platform SDK's user bean (com.calverex.smart.android.user.bean.User): the signed-in
// account of the stand-in platform.
package com.calverex.smart.android.user.bean;

public class User {
    private String uid;
    private String email;
    private String nickName;
    private String phoneCode;
    private String headPic;

    public String getUid() { return uid; }
    private String partnerIdentity;
    /** The partner (brand) the account belongs to; none for the stand-in account. */
    public String getPartnerIdentity() { return partnerIdentity; }
    public void setUid(String uid) { this.uid = uid; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhoneCode() { return phoneCode; }
    private Domain domain;
    /** The account's server domain; none for the stand-in account, which lives on the one stand-in cloud. */
    public Domain getDomain() { return domain; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public String getHeadPic() { return headPic; }
    private int tempUnit = 1;
    /** The account's temperature unit: 1 Celsius, 2 Fahrenheit. */
    public int getTempUnit() { return tempUnit; }
    public void setTempUnit(int tempUnit) { this.tempUnit = tempUnit; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    private int regFrom;
    /** How the account was registered (5: Facebook); 0 for an account registered in the app. */
    public int getRegFrom() { return regFrom; }
    public void setRegFrom(int regFrom) { this.regFrom = regFrom; }
    private java.util.Map<String, Object> extras;
    /** The account's extra settings (e.g. "setting": the JSON of its MFA switches); none for a new account. */
    public java.util.Map<String, Object> getExtras() { return extras; }
    public void setExtras(java.util.Map<String, Object> extras) { this.extras = extras; }
    private String mobile;
    /** The account's phone number; none for an account registered by email. */
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
