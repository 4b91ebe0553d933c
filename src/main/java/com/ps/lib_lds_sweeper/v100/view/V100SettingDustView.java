package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100SettingDust: what its presenter hands back.
 */
public interface V100SettingDustView extends V100BaseView {

}
