package com.ps.lib_lds_sweeper.v100.view;

import com.ps.app.render.lib.bean.TyTransferData20004;

/**
 * The screen side of V100MapFile: what its presenter hands back.
 */
public interface V100MapFileView extends V100BaseView {
    void getShareUrlFailed(String assetUrl);
    void getShareUrlSuccess(String assetUrl);
    void resultMapFile(String path);
    void resultMapSucceed(TyTransferData20004 data20004);
}
