package com.caldator.fryer.t21;

import com.ps.app.main.lib.uiview.BaseView;

/**
 * Callbacks for the T21 cooking notes screen, delivering a page of records or an error message.
 */
public interface T21CookingNotesView extends BaseView {

    void getRecordSuccess(T21CookRecordsBean recordsBean);

    void getRecordFailed(String message);
}
