package com.ps.lib_lds_sweeper.v100.view;


/**
 * The screen side of V100SettingAreaModel: what its presenter hands back.
 */
public interface V100SettingAreaModelView extends V100BaseView {

}
