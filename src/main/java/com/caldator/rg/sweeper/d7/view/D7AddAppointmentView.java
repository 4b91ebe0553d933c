/*
 * Callbacks a view gets when saving a D7 schedule succeeds or fails.
 */
package com.caldator.rg.sweeper.d7.view;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * D7 新建/修改预约的结果
 */
public interface D7AddAppointmentView extends BaseView {

    void timerSuccess();

    void timerFailed(String msg);
}
