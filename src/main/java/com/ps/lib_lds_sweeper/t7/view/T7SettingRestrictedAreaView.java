package com.ps.lib_lds_sweeper.t7.view;

/**
 * 禁区设置
 *
 */
public interface T7SettingRestrictedAreaView extends T7BaseView {

}
