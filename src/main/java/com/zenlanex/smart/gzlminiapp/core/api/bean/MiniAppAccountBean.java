/*
 * Holds the mini app a caller refers to: an app id, an environment version taken from three int
 * constants, and a version string. Each value is read and written through plain getters and
 * setters.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 存储小程序账号的状态
 */
public class MiniAppAccountBean {

    /**
     * 小程序版本；
     */
    public static final int VER_PRODUCT = 0;
    public static final int VER_DEVELOP = 1;
    public static final int VER_PREVIEW = 2;

    /**
     * SOURCE retention means the allowed values are checked only by tools at build time, so
     * nothing restricts the int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VER_PRODUCT, VER_DEVELOP, VER_PREVIEW})
    public @interface MiniAppVersionType {}


    /**
     * 应用id
     */
    private String appId;
    /**
     * 小程序环境版本
     *
     * @see MiniAppAccountBean#VER_DEVELOP
     * @see MiniAppAccountBean#VER_PRODUCT
     * @see MiniAppAccountBean#VER_PREVIEW
     */
    @MiniAppAccountBean.MiniAppVersionType
    private int envVersion;
    /**
     * 指定版本号
     */
    private String version;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getEnvVersion() {
        return envVersion;
    }

    /**
     * Any int is stored as given, including values outside VER_PRODUCT, VER_DEVELOP and
     * VER_PREVIEW.
     */
    public void setEnvVersion(int envVersion) {
        this.envVersion = envVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
