/*
 * Callbacks that deliver loaded cooking records, or an error message when loading fails.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.CookRecordsBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31CookingNotesView extends BaseView {

    void getRecordSuccess(CookRecordsBean recordsBean);

    void getRecordFailed(String message);
}
