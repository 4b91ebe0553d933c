package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100Setting: what its presenter hands back.
 */
public interface V100SettingView extends V100BaseView {

}
