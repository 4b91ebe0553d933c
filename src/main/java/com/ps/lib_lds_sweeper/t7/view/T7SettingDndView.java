/*
 * Exposes settings read back from the screen: an on/off flag, start and end time strings, and a
 * timer bean.
 */
package com.ps.lib_lds_sweeper.t7.view;

import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;

/**
 * 勿扰模式
 *
 */

public interface T7SettingDndView extends T7BaseView {


    SetTimerCleanBean getSetTimerCleanBean();

    boolean isDndOpen();

    String getStartTime();

    String getEndTime();

}
