package com.caldator.rg.sweeper.base.bean;

/**
 * The cached user info of the cloud ("products_id.json"), as far as this library reads it: the
 * dynamic switches of the user's account.
 */
public class UserInfo {
    private DynamicConfigBean dynamicConfig;

    public DynamicConfigBean getDynamicConfig() {
        return dynamicConfig;
    }

    public void setDynamicConfig(DynamicConfigBean dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public static class DynamicConfigBean {
        /** Whether the device's error log (trig log) is offered. */
        private boolean errorTouch;

        public boolean isErrorTouch() {
            return errorTouch;
        }

        public void setErrorTouch(boolean errorTouch) {
            this.errorTouch = errorTouch;
        }
    }
}
