/*
 * Adds only a loading indicator that shows the given tip text.
 */
package com.ps.lib_lds_sweeper.t7.view;

/**
 * 集尘器
 *
 */
public interface T7SettingDustView extends T7BaseView {

    void showLoadingView(String loadingTip);

}
