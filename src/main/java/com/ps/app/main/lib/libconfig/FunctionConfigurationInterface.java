package com.ps.app.main.lib.libconfig;

/**
 * Feature switches with defaults; an implementation overrides only the methods whose answer
 * differs for its build.
 */
public interface FunctionConfigurationInterface {
    /**
     * 是否支持 Alexa
     */
    default boolean isOpenAlexa(){
        return false;
    }

    /**
     * 是否打开错误列表上传
     */
    default boolean isOpenUploadErrorList(){
        return false;
    }

    default boolean getLanguageIsEn(){
        return false;
    }

    /**
     * 是否需要展示二维码分享
     */
    default boolean isOpenQRCode() {
        return true;
    }

    /**
     * 是否需要展示 注销账号
     */
    default boolean isOpenCancelAccount(){
        return true;
    }


    /**
     * 是否开启 F20 分享功能
     */
    default boolean isOpenF20ShareFun(){
        return false;
    }

    /**
     * Whether a laser vacuum's clean record can be shared.
     */
    default boolean isOpenV100ShareFun(){
        return false;
    }

    /**
     * 是否需要展示对讲
     */
    default boolean isOpenIntercom() {
        return false;
    }
    /**
     *  应用商店包名
     */
    default String[] getStorePackageName(){
        // Returns a new array on every call, so a caller may change it without affecting later
        // calls.
        return new String [] {"com.android.vending","com.huawei.appmarket",
                "com.xiaomi.market","com.oppo.market","com.bbk.appstore"};
    }
    default boolean isOpenDeviceAlexa(){
        return false;
    }
    /**
     * 是否有社区功能
     */
    default boolean isOpenCommunity(){
        return  false;
    }

    /**
     * Whether the smart lock guard screen links to the official website.
     */
    default boolean isOpenSmartLockGuanWang(){
        return false;
    }

    /**
     * Whether the lock's temporary password screen shows the L60 share icon.
     */
    default boolean getL60ShareIcon(){
        return false;
    }

    /**
     * 配网模板版本：v1、v2 或 v3
     */
    default String getBindVersion() {
        return "v1";
    }

    /**
     * Whether the A900's map usage time is counted and posted to the cloud.
     */
    default boolean isOpen900AMapStatisticsFun() {
        return false;
    }
}
