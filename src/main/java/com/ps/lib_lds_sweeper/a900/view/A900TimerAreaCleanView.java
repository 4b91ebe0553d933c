/*
 * Timer area clean view contract that reports whether the view is resumed and receives map
 * transfer data flagged as current or not.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * <p>Description  : A900TimerAreaCleanView.</p>
 *
 */
public interface A900TimerAreaCleanView  extends BaseLdsView {

    boolean isResume();
    void onSweeperMapData20002(LdsMapTransferData sweeperMapData, boolean isCurrentMap);

}
