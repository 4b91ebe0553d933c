package com.ps.lib_lds_sweeper.m7.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;

/**
 * The M7 main screen as RequestMapDataUtil feeds it: the map (isGone: it came from the cloud, not the
 * cache) and the robot's path.
 */
public interface M7MainView {

    void onSweeperMapData20002(LdsMapTransferData data, boolean isGone);

    void onSweeperMapData21011(TyTransferDataR21011 data);
}
