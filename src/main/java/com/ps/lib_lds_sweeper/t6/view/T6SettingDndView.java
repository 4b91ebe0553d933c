/*
 * Lets a presenter read whether Dnd is open, the start and end time strings, and a
 * SetTimerCleanBean.
 */
package com.ps.lib_lds_sweeper.t6.view;

import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;

public interface T6SettingDndView extends T6BaseView {
    boolean isDndOpen();
    String getStartTime();
    String getEndTime();
    SetTimerCleanBean getSetTimerCleanBean();
}
