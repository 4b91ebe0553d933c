/*
 * Callbacks for a map-file screen: map transfer data, a local file path, and the result of
 * deleting robot logs.
 */
package com.ps.lib_lds_sweeper.m7.view;

import com.ps.app.main.lib.uiview.BaseView;
import com.ps.app.render.lib.bean.TyTransferData20004;

public interface M7MapFileView extends BaseView {

    void resultMapSucceed(TyTransferData20004 data);

    void resultMapFile(String filePath);

    void deleteRobotLogSucceed();
    void deleteRobotLogFail(String error);

}
