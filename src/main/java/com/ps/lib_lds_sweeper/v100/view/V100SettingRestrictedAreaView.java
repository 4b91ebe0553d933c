package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100SettingRestrictedArea: what its presenter hands back.
 */
public interface V100SettingRestrictedAreaView extends V100BaseView {

}
