/*
 * Carries only the inherited T6BaseView methods, declaring none of its own.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6TimerSettingView extends T6BaseView{
}
