/*
 * Carries only the T6BaseView contract, adding no methods of its own.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6SettingView extends T6BaseView{
}
