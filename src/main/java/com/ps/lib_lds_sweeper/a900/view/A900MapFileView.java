package com.ps.lib_lds_sweeper.a900.view;

import com.ps.app.render.lib.bean.TyTransferData20004;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * The screen side of an A900 clean record's map: the map file, and saving it as a map or removing it.
 */
public interface A900MapFileView extends BaseLdsView {
    void showLoadingView(String msg);

    void resultMapFile(String error);

    void resultMapSucceed(TyTransferData20004 data20004);

    void onRemoveCollectSucceed();

    void onRemoveCollectFail(String errmsg);

    void onAddCollectSucceed(A900CleanRecordCollectBean bean);
}
