/*
 * Plain data holder for device, screen, window, switch and permission details, filled field by
 * field with public fields and no methods. Most fields are boxed types that stay null until set.
 * Only theme, deviceOrientation and isSupportPinShortcut start with a value.
 */
package com.calverex.smart.plugin.tuniphonemanager.bean;

public class SystemInfo {
    /**
     * 手机品牌
     */
    public String brand;
    /**
     * 手机型号
     */
    public String model;
    /**
     * 应用主题
     */
    public Themes theme = Themes.light;
    /**
     * 时区
     */
    public String timezoneId;
    /**
     * 设备方向枚举值
     */
    public Orientation deviceOrientation = Orientation.portrait;
    /**
     * 设备像素比
     */
    public Float pixelRatio;
    /**
     * 设置的语言
     */
    public String language;
    /**
     * 客户端平台
     */
    public String platform;
    /**
     * 操作系统版本
     */
    public String system;
    /**
     * 手机屏幕高度
     */
    public Integer screenHeight;
    /**
     * 手机屏幕宽度
     */
    public Integer screenWidth;
    /**
     * 窗口高度
     */
    public Integer windowHeight;
    /**
     * 窗口宽度
     */
    public Integer windowWidth;
    /**
     * These two have no description of their own; like the other size fields they are boxed
     * Integers and stay null until set.
     */
    public Integer useableWindowHeight;
    public Integer useableWindowWidth;
    /**
     * 状态栏高度
     */
    public Integer statusBarHeight;
    /**
     * 安全区域
     */
    public SafeArea safeArea;
    /**
     * 蓝牙是否开启
     */
    public Boolean bluetoothEnabled;
    /**
     * 地理位置的系统开关是否开启
     */
    public Boolean locationEnabled;
    /**
     * wifi是否开启
     */
    public Boolean wifiEnabled;
    /**
     * 各权限授权状态
     */
    public Boolean cameraAuthorized;
    /**
     * These share the permission comment above cameraAuthorized; each is boxed, so it can be null
     * as well as true or false.
     */
    public Boolean locationAuthorized;
    public Boolean microphoneAuthorized;
    public Boolean notificationAuthorized;
    public Boolean notificationAlertAuthorized;
    public Boolean notificationBadgeAuthorized;
    public Boolean notificationSoundAuthorized;
    public Boolean albumAuthorized;
    /**
     * 是否支持pinShortcut
     */
    public boolean isSupportPinShortcut = true;
    /**
     * 是否为24小时格式
     */
    public Boolean is24Hour;

    /**
     * No description given; a plain String that stays null until assigned.
     */
    public String deviceLevel;

}
