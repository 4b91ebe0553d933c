/*
 * Callbacks for the 830 schedule list; unlike the D7 one, update results carry no update type or
 * timer id.
 */
package com.caldator.rg.sweeper.sweeper830.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.tuya.smart.sdk.bean.TimerTask;

/**
 * 830 预约列表：读取与开关、删除定时的结果
 */
public interface D5AppointmentCleaningView extends BaseView {

    void getTimerSuccess(TimerTask timer);

    void getTimerFailed(String errMsg);

    void updateTimerSuccess();

    void updateTimerFailed(String errMsg);
}
