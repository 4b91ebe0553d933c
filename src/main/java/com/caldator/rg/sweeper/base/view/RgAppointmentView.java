/*
 * View callback that receives an appointment time string once it has been produced.
 */
package com.caldator.rg.sweeper.base.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface RgAppointmentView extends BaseView {

    /**
     * 获取预约时间字符串
     */
    void getTimeStringSuccess(String timeStr);
}
