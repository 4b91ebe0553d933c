package com.ps.lib_lds_sweeper.t7.view;

/**
 * 设置
 *
 */
public interface T7SettingView extends T7BaseView {
}
