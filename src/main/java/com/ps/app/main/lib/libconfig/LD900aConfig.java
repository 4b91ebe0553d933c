/*
 * Default display choices for the LD900a screens: partial cleaning, voice packs, unit selection,
 * tips and tip settings are shown, while Alexa and Google Home are hidden; an implementer
 * overrides only the flags it needs to change.
 */
package com.ps.app.main.lib.libconfig;

public interface LD900aConfig {
    /**
     * 是否展示部分清扫
     */
    default boolean isPartCleanShow(){
        return true;
    }

    /**
     * 是否展示语音包
     */
    default boolean isShowVoicePackage(){
        return true;
    }

    /**
     * 是否展示单位选择
     */
    default boolean isShowUnits(){
        return true;
    }

    /**
     * 是否展示Alexa
     */
    default boolean isShowAlexa(){
        return false;
    }

    /**
     * 是否展示提示
     */
    default boolean isShowTips(){
        return true;
    }

    /**
     * 是否展示提示设置
     */
    default boolean isShowTipsSetting(){
        return true;
    }

    /**
     * 是否展示Google Home
     */
    default boolean isShowGoogleHome(){
        return false;
    }
}
