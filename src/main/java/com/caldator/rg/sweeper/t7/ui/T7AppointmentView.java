/*
 * Callback contract for the appointment presenter's results: add or update, list, and status
 * toggle. Every method is an empty default, so implementers override only the ones they handle.
 */
package com.caldator.rg.sweeper.t7.ui;

import com.ps.app.main.lib.uiview.BaseView;
import com.calverex.smart.sdk.bean.TimerTask;

public interface T7AppointmentView extends BaseView {

    default public void timerSuccess() {
    }

    default public void timerFailed(String error) {
    }

    default public void getTimerSuccess(TimerTask timerTask) {
    }

    default public void getTimerFailed(String error) {
    }

    default public void updateTimerSuccess() {
    }

    default public void updateTimerFailed(String error) {
    }
}
