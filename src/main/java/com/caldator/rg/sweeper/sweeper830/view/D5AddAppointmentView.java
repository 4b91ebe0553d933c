/*
 * View callbacks that report whether a timer request succeeded or failed, with a message on
 * failure.
 */
package com.caldator.rg.sweeper.sweeper830.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface D5AddAppointmentView extends BaseView {

    void timerSuccess();
    void timerFailed(String message);
}
