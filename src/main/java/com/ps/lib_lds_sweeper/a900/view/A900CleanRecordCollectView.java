/*
 * Callbacks for the collected clean records screen: deliver the record list, report a load or
 * removal failure as an error string, and request a refresh.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

import java.util.List;

/**
 * <p>Description  : A900CleanRecordCollectView.</p>
 */
public interface A900CleanRecordCollectView extends BaseLdsView {

    void onCleanRecordCollectFail(String error);

    void onCleanRecordCollectList(List<A900CleanRecordCollectBean> list);

    void onRemoveCollectFail(String error);

    void autoRefresh();
}
