/*
 * View callbacks that receive the cleaning history as a Sweeper830ClearRecordBean on success, or
 * an error string on failure.
 */
package com.caldator.rg.sweeper.sweeper830.view;

import com.caldator.rg.sweeper.sweeper830.bean.Sweeper830ClearRecordBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface D5ClearRecordView extends BaseView{

    void getCleanHistorySuccess(Sweeper830ClearRecordBean recordBean);
    void getCleanHistoryFailed(String error);
}
