/*
 * Applies the display flags from the application's LD900aConfig to the implementer through its
 * setters when startInit runs, so implementers supply only the setters.
 */
package com.ps.app.main.lib.libconfig;

import com.ps.app.main.lib.BaseApplication;

/*
* 根据 LD900aConfig 初始化各项展示配置
* */
public interface LD900aConfigInterface extends AutoInitInterface {
    /*是否展示语音包*/
    void setShowVoicePackage(boolean isShow);
    /*是否展示单位选择*/
    void setShowUnits(boolean isShow);


    void setPartCleanShow(boolean isShow);
    void setShowTips(boolean showTips, boolean showTipsSetting);
    void setShowAlexa(boolean showAlexa);
    void setShowGoogleHome(boolean showGoogleHome);

    @Override
    default void startInit(BaseApplication baseApplication) {
        LD900aConfig config = baseApplication.getLD900aConfig();
        setShowVoicePackage(config.isShowVoicePackage());
        setShowUnits(config.isShowUnits());
        setShowAlexa(config.isShowAlexa());
        setPartCleanShow(config.isPartCleanShow());
        // Both tip flags go in one call, so an implementer sees the tips choice and its settings
        // entry together.
        setShowTips(config.isShowTips(),config.isShowTipsSetting());
        setShowGoogleHome(config.isShowGoogleHome());
    }
}
