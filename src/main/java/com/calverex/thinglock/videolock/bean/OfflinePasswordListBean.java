/*
 * Holds one offline password entry as a mutable record with public fields and accessors, so
 * callers can fill it by direct assignment or through the setters. The enum views are not kept in
 * step with their integer codes. getPwdTypeEnum and getStatusEnum convert pwdType and status
 * through the enum types' to methods on each call. The pwdTypeEnum and statusEnum fields hold only
 * what was last assigned to them. No method checks or normalises a value, so null and zero pass
 * through unchanged.
 */
package com.calverex.thinglock.videolock.bean;

import com.calverex.thinglock.videolock.enums.OfflinePasswordStatusEnum;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

public class OfflinePasswordListBean {
    public int opModeSubType;
    public int pwdType;
    /**
     * Written only by setPwdTypeEnum or direct assignment; getPwdTypeEnum does not read it, and
     * toString prints it as stored.
     */
    public OfflineTypeEnum pwdTypeEnum;
    public boolean hasClearPwd;
    public String timeZoneId;
    public String mobile;
    public int opModeType;
    /**
     * Boxed, so it stays null until set; assigning getGmtCreate() to a long unboxes it and throws
     * NullPointerException when it is null.
     */
    public Long gmtCreate;
    /**
     * Kept as a string, unlike gmtCreate; no parsing or format check happens in this class.
     */
    public String gmtStart;
    public String gmtExpired;
    public String pwdTypeCode;
    /**
     * Boxed like gmtCreate, so an unset request id is null rather than 0.
     */
    public Long requestId;
    public String optUid;
    public String revokedPwdName;
    public String pwdName;
    public String pwdId;
    public String pwd;
    public int deliveryStatus;
    public String email;
    public int status;
    /**
     * Like pwdTypeEnum, holds only the assigned value; getStatusEnum derives its result from
     * status instead.
     */
    public OfflinePasswordStatusEnum statusEnum;


    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getEmail() {
        return email;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtExpired() {
        return gmtExpired;
    }

    public String getGmtStart() {
        return gmtStart;
    }

    public String getMobile() {
        return mobile;
    }

    public int getOpModeSubType() {
        return opModeSubType;
    }

    public int getOpModeType() {
        return opModeType;
    }

    public String getOptUid() {
        return optUid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPwdId() {
        return pwdId;
    }

    public String getPwdName() {
        return pwdName;
    }

    public int getPwdType() {
        return pwdType;
    }

    public String getPwdTypeCode() {
        return pwdTypeCode;
    }

    /**
     * Derives the enum from pwdType on every call, so the result follows setPwdType at once and
     * ignores whatever setPwdTypeEnum stored.
     */
    public OfflineTypeEnum getPwdTypeEnum() {
        return OfflineTypeEnum.to(pwdType);
    }

    public Long getRequestId() {
        return requestId;
    }

    public String getRevokedPwdName() {
        return revokedPwdName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Derives the enum from status on every call, so a later setStatus changes the result even if
     * statusEnum was never reassigned.
     */
    public OfflinePasswordStatusEnum getStatusEnum() {
        return OfflinePasswordStatusEnum.to(status);
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * The is prefix follows the bean convention for a boolean property named hasClearPwd, which
     * gives the doubled prefix.
     */
    public boolean isHasClearPwd() {
        return hasClearPwd;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtExpired(String gmtExpired) {
        this.gmtExpired = gmtExpired;
    }

    public void setGmtStart(String gmtStart) {
        this.gmtStart = gmtStart;
    }

    public void setHasClearPwd(boolean hasClearPwd) {
        this.hasClearPwd = hasClearPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpModeSubType(int opModeSubType) {
        this.opModeSubType = opModeSubType;
    }

    public void setOpModeType(int opModeType) {
        this.opModeType = opModeType;
    }

    public void setOptUid(String optUid) {
        this.optUid = optUid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public void setPwdName(String pwdName) {
        this.pwdName = pwdName;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public void setPwdTypeCode(String pwdTypeCode) {
        this.pwdTypeCode = pwdTypeCode;
    }

    /**
     * Changes only the stored field that toString prints; getPwdTypeEnum still answers from
     * pwdType.
     */
    public void setPwdTypeEnum(OfflineTypeEnum pwdTypeEnum) {
        this.pwdTypeEnum = pwdTypeEnum;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public void setRevokedPwdName(String revokedPwdName) {
        this.revokedPwdName = revokedPwdName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusEnum(OfflinePasswordStatusEnum statusEnum) {
        this.statusEnum = statusEnum;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Null strings print inside the quotes, so an unset mobile gives mobile='null'. The enum
     * entries show the stored fields, not the values the enum getters derive.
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
