/*
 * Callbacks the map view uses to report events to its host, added to those of
 * A900MapRenderView.MapDataChangeListener. onAutoAreaSelected and onViewInitFinish have empty
 * defaults, so implementers may leave them out.
 */
package com.ps.app.render.lib.a900.view;

import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.app.render.lib.bean.LdsMapTransferData;

public interface MapDataChangeListener extends A900MapRenderView.MapDataChangeListener {
    void onPointLimit();

    void onPointLowerLimit();

    LdsMapTransferData setData20002();

    void onChangeArea(ViewArae viewArae);

    void onAreaStatu(boolean isValid);
    default void onAutoAreaSelected(AutoAreaBean autoAreaBean) {
        //do nothing
    }


    /**
     * 充电提示框
     * @param isNeedCharging true：弹出充电提示框
     *                       false:不弹
     */
    void onChargingTip(boolean isNeedCharging);
    /**
     * 回调表示视图初始化完成
     */
    default public void onViewInitFinish() {

    }
}
