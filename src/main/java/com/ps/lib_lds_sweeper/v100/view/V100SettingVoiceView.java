package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100SettingVoice: what its presenter hands back.
 */
public interface V100SettingVoiceView extends V100BaseView {

}
