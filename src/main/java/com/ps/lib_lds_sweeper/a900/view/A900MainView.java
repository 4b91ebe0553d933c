/*
 * Callbacks the A900 main screen implements on top of BaseLdsView: handling 21011 and 20002 map
 * data, showing error and loading states, reporting wind, mop and resume state, and applying a
 * schema map.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.lib_lds_sweeper.a900.bean.TyTransferDataR21011;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

import java.util.Map;

public interface A900MainView extends BaseLdsView {

    void getSweeperMapData21011();

    void showErrorLayout(boolean show);

    void onSweeperMapData21011(TyTransferDataR21011 tyTransferDataR21011);

    void onSweeperMapData20002(LdsMapTransferData mapDataInfo, boolean isFullMapInfo);

    void showLoadingView(String isMapping);

    String getWind();

    boolean mopInstalled();

    void reultSchema(Map<String, Object> schemeMap, boolean applyPoint);

    boolean isResume();
}
