/*
 * Restricted area view contract that receives map transfer data, with a flag telling whether that
 * map is the current one.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * <p>Description  : A900SettingRestrictedAreaView.</p>
 */
public interface A900SettingRestrictedAreaView extends BaseLdsView {

    void onSweeperMapData20002(LdsMapTransferData sweeperMapData, boolean isCurrentMap);

}
