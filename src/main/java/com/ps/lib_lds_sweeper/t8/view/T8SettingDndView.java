/*
 * Lets the presenter read the Dnd start and end times, whether Dnd is open, and the timer bean
 * held by the screen.
 */
package com.ps.lib_lds_sweeper.t8.view;

import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;

public interface T8SettingDndView extends T8BaseView {
    SetTimerCleanBean getSetTimerCleanBean();

    String getEndTime();

    String getStartTime();

    boolean isDndOpen();
}
