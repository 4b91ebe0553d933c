/*
 * Mutable record of a shared resource: its id, name and icon, the sharer's nickname, an app id and
 * two int codes, with named constants for those codes; the setters accept any int without
 * checking.
 */
package com.calverex.smart.device.share.bean;

public class ShareShortLinkResult {
    public static final int RESOURCE_TYPE_DEVICE = 1;
    public static final int RESOURCE_TYPE_GROUP = 2;
    /**
     * Share codes run from 0 to 6 but are declared in name order, not numeric order.
     */
    public static final int SHARE_TYPE_ACCOUNT = 0;
    public static final int SHARE_TYPE_COPY = 5;
    public static final int SHARE_TYPE_MAILBOX = 4;
    public static final int SHARE_TYPE_OTHERS = 6;
    public static final int SHARE_TYPE_QQ = 1;
    public static final int SHARE_TYPE_SMS = 3;
    public static final int SHARE_TYPE_WECHAT = 2;
    public String appId;
    public String nickName;
    public String resIcon;
    public String resId;
    public String resName;
    /**
     * Defaults to 0, which matches neither RESOURCE_TYPE constant, so an unset type can be told
     * apart.
     */
    public int resType;
    /**
     * Defaults to 0, the same number as SHARE_TYPE_ACCOUNT, so an unset value cannot be told apart
     * from that code.
     */
    public int shareSource;

    public String getAppId() {
        return this.appId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getResIcon() {
        return this.resIcon;
    }

    public String getResId() {
        return this.resId;
    }

    public String getResName() {
        return this.resName;
    }

    public int getResType() {
        return this.resType;
    }

    public int getShareSource() {
        return this.shareSource;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setResIcon(String resIcon) {
        this.resIcon = resIcon;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

}
