/*
 * Callbacks for the D7 schedule list; update results carry back the update type and timer id, so
 * the view can tell which change finished.
 */
package com.caldator.rg.sweeper.d7.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.bean.TimerTask;

/**
 * D7 预约列表：读取，以及开、关、删除一个定时的结果
 */
public interface D7AppointmentCleaningView extends BaseView {

    void getTimerSuccess(TimerTask timerTask);

    void getTimerFailed(String msg);

    void updateTimerSuccess(TimerUpdateEnum type, String timerId);

    void updateTimerFailed(TimerUpdateEnum type, String timerId, String msg);
}
