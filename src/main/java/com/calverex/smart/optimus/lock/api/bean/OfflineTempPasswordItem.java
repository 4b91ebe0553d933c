/*
 * Describes one entry of an offline temporary password list: its type and status codes, validity
 * times, owner contacts, password name and value, and request and password ids. The enum getters
 * do not read their own fields; getPwdTypeEnum and getStatusEnum derive their result from the int
 * pwdType and status, so only those ints decide what callers get back. Times and ids mix boxed
 * Long and String types, so each needs its own null and parse handling.
 */
package com.calverex.smart.optimus.lock.api.bean;

import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordStatus;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;

public class OfflineTempPasswordItem {

    /**
     * opModeSubType : 1
     * pwdType : 0
     * pwdTypeEnum : PERIOD
     * hasClearPwd : false
     * timeZoneId : Asia/Shanghai
     * mobile :
     * opModeType : 0
     * gmtCreate : 1635239553000
     * gmtStart : 1635239541000
     * gmtExpired : 1663439541000
     * pwdTypeCode : classic_period_password
     * requestId : 7362228302629045205
     * optUid : exampleUid0000000001
     * revokedPwdName :
     * pwdName : 哈哈哈
     * pwdId : 7362228302629045208
     * pwd : 68552818
     * deliveryStatus : 0
     * email :
     * status : 1
     * statusEnum : USING
     */

    private int opModeSubType;
    private int pwdType;
    /**
     * Only set through setPwdTypeEnum and only read by toString; getPwdTypeEnum ignores it, so
     * this can disagree with the enum that getter returns.
     */
    private OfflineTempPasswordType pwdTypeEnum;
    private boolean hasClearPwd;
    private String timeZoneId;
    private String mobile;
    private int opModeType;
    /**
     * Boxed Long, so it is null when absent; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long gmtCreate;
    /**
     * Start and expiry are epoch milliseconds held as strings, unlike gmtCreate; in the sample
     * 1663439541000 minus 1635239541000 is 28200000000 ms, about 326 days.
     */
    private String gmtStart;
    private String gmtExpired;
    private String pwdTypeCode;
    /**
     * Like gmtCreate this is a boxed Long and may be null.
     */
    private Long requestId;
    private String optUid;
    private String revokedPwdName;
    private String pwdName;
    private String pwdId;
    private String pwd;
    /**
     * The int codes such as deliveryStatus, status and pwdType default to 0 when never set, which
     * cannot be told apart from an explicit 0.
     */
    private int deliveryStatus;
    private String email;
    private int status;
    /**
     * As with pwdTypeEnum, this stored enum is read only by toString; getStatusEnum works from
     * status.
     */
    private OfflineTempPasswordStatus statusEnum;

    public int getOpModeSubType() {
        return opModeSubType;
    }

    public void setOpModeSubType(int opModeSubType) {
        this.opModeSubType = opModeSubType;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    /**
     * Derived on every call from pwdType; in the sample pwdType 0 sits beside pwdTypeEnum PERIOD,
     * and changing pwdType alone changes what this returns.
     */
    public OfflineTempPasswordType getPwdTypeEnum() {
        return OfflineTempPasswordType.to(pwdType);
    }

    /**
     * Stores a value no getter returns; to change getPwdTypeEnum's result, call setPwdType
     * instead.
     */
    public void setPwdTypeEnum(OfflineTempPasswordType pwdTypeEnum) {
        this.pwdTypeEnum = pwdTypeEnum;
    }

    public boolean isHasClearPwd() {
        return hasClearPwd;
    }

    public void setHasClearPwd(boolean hasClearPwd) {
        this.hasClearPwd = hasClearPwd;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOpModeType() {
        return opModeType;
    }

    public void setOpModeType(int opModeType) {
        this.opModeType = opModeType;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtStart() {
        return gmtStart;
    }

    public void setGmtStart(String gmtStart) {
        this.gmtStart = gmtStart;
    }

    public String getGmtExpired() {
        return gmtExpired;
    }

    public void setGmtExpired(String gmtExpired) {
        this.gmtExpired = gmtExpired;
    }

    public String getPwdTypeCode() {
        return pwdTypeCode;
    }

    public void setPwdTypeCode(String pwdTypeCode) {
        this.pwdTypeCode = pwdTypeCode;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getOptUid() {
        return optUid;
    }

    public void setOptUid(String optUid) {
        this.optUid = optUid;
    }

    public String getRevokedPwdName() {
        return revokedPwdName;
    }

    public void setRevokedPwdName(String revokedPwdName) {
        this.revokedPwdName = revokedPwdName;
    }

    public String getPwdName() {
        return pwdName;
    }

    public void setPwdName(String pwdName) {
        this.pwdName = pwdName;
    }

    public String getPwdId() {
        return pwdId;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Derived from status on every call; in the sample status 1 sits beside statusEnum USING.
     */
    public OfflineTempPasswordStatus getStatusEnum() {
        return OfflineTempPasswordStatus.to(status);
    }

    /**
     * Affects only toString output; getStatusEnum keeps following status.
     */
    public void setStatusEnum(OfflineTempPasswordStatus statusEnum) {
        this.statusEnum = statusEnum;
    }

    /**
     * Prints the stored enum fields, not the derived ones, so pwdTypeEnum and statusEnum show null
     * unless their setters were called; the output is labelled OfflinePasswordListBean.
     */
    @Override
    public String toString() {
        return "OfflinePasswordListBean{" +
                "opModeSubType=" + opModeSubType +
                ", pwdType=" + pwdType +
                ", pwdTypeEnum=" + pwdTypeEnum +
                ", hasClearPwd=" + hasClearPwd +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", opModeType=" + opModeType +
                ", gmtCreate=" + gmtCreate +
                ", gmtStart='" + gmtStart + '\'' +
                ", gmtExpired='" + gmtExpired + '\'' +
                ", pwdTypeCode='" + pwdTypeCode + '\'' +
                ", requestId=" + requestId +
                ", optUid='" + optUid + '\'' +
                ", revokedPwdName='" + revokedPwdName + '\'' +
                ", pwdName='" + pwdName + '\'' +
                ", pwdId='" + pwdId + '\'' +
                ", pwd='" + pwd + '\'' +
                ", deliveryStatus=" + deliveryStatus +
                ", email='" + email + '\'' +
                ", status=" + status +
                ", statusEnum=" + statusEnum +
                '}';
    }
}
