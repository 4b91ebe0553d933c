package com.ps.lib_lds_sweeper.t7.view;

/**
 * 语音提示
 *
 */
public interface T7SettingVoiceView extends T7BaseView {

}
