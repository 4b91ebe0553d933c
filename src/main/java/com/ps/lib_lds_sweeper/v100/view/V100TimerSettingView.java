package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100TimerSetting: what its presenter hands back.
 */
public interface V100TimerSettingView extends V100BaseView {

}
