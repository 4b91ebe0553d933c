/*
 * Receives the outcome of a history page request: the parsed page on success, or an error message.
 */
package com.caldator.rg.sweeper.d5.view;

import com.caldator.rg.sweeper.d5.bean.D5ClearRecordBean;
import com.ps.app.main.lib.uiview.BaseView;

/**
 * Callbacks for loading the cleaning history.
 */
public interface D5ClearRecordView extends BaseView {
    void getCleanHistorySuccess(D5ClearRecordBean recordBean);

    void getCleanHistoryFailed(String error);
}
