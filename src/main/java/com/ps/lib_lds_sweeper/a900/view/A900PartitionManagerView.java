/*
 * Partition management view that adds a loading view with a message and receives map transfer data
 * flagged as current or not.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

/**
 * <p>Description  : A900PartitionManagerView.</p>
 */
public interface A900PartitionManagerView extends BaseLdsView {

    void showLoadingView(String msg);

    void onSweeperMapData20002(LdsMapTransferData sweeperMapData, boolean isCurrentMap);
}
