package com.ps.lib_lds_sweeper.t7.view;

/**
 *   定时器列表设置
 */
public interface T7TimerSettingView extends T7BaseView {
}
