package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100SettingDnd: what its presenter hands back.
 */
public interface V100SettingDndView extends V100BaseView {

}
