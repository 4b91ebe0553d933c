package com.ps.lib_lds_sweeper.t7.view;

/**
 * 遥控器控制
 *
 */

public interface T7ControlView extends T7BaseView {

}
