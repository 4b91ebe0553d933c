/*
 * Declares no members beyond those inherited from T6BaseView.
 */
package com.ps.lib_lds_sweeper.t6.view;

public interface T6SettingRestrictedAreaView extends T6BaseView{
}
