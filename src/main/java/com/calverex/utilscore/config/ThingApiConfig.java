/*
 * Holds the chosen API environment, one of ONLINE, PREVIEW or DAILY, which is set in the
 * constructor and has no setter.
 */
package com.calverex.utilscore.config;

public class ThingApiConfig {
    private EnvConfig mEnv;

    public enum EnvConfig {
        /**
         * 线上环境
         */
        ONLINE,
        /**
         * 预览环境
         */
        PREVIEW,
        DAILY
    }


    public ThingApiConfig(EnvConfig env) {
        mEnv = env;
    }

    public EnvConfig getEnv() {
        return mEnv;
    }
}
