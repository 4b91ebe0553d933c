package com.ps.lib_lds_sweeper.t7.view;

/**
 *   定时中 倒计时的view
 */
public interface T7TimerClearView extends T7BaseView {

}
