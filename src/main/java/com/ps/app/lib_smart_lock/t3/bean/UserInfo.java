package com.ps.app.lib_smart_lock.t3.bean;

import com.ps.app.main.lib.bean.UserInfoMain;

/**
 * The cached user info (products_id.json) as the base layer reads it, with the T3 switches: Google
 * Home support and the install video of the dynamic config.
 */
public class UserInfo extends UserInfoMain {
    private boolean supportGoogleHome;
    private DynamicConfigBean dynamicConfig;

    public boolean isSupportGoogleHome() {
        return supportGoogleHome;
    }

    public void setSupportGoogleHome(boolean supportGoogleHome) {
        this.supportGoogleHome = supportGoogleHome;
    }

    public DynamicConfigBean getDynamicConfig() {
        return dynamicConfig;
    }

    public void setDynamicConfig(DynamicConfigBean dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public static class DynamicConfigBean {
        private String lib_smart_lock_t3_Installvideo;

        public String getLib_smart_lock_t3_Installvideo() {
            return lib_smart_lock_t3_Installvideo;
        }

        public void setLib_smart_lock_t3_Installvideo(String lib_smart_lock_t3_Installvideo) {
            this.lib_smart_lock_t3_Installvideo = lib_smart_lock_t3_Installvideo;
        }
    }
}
