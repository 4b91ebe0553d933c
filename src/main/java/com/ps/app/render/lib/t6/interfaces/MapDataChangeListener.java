/*
 * Callback interface for map view events: charging tip visibility, area point count limits, view
 * initialisation, and manual or auto area selection. Every method has an empty default body, so an
 * implementer overrides only the events it needs.
 */
package com.ps.app.render.lib.t6.interfaces;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;

public interface MapDataChangeListener {
    /**
     * 充电提示
     */
    default void onChargingTip(final boolean isVisible){}

    /**
     * 达到区域点数上限
     */
    default void onPointLimit(){}

    /**
     * 低于区域点数下限
     */
    default void onPointLowerLimit(){}

    /**
     * 视图加载完成监听
     */
    default void onViewInitFinish(){}

    /**
     * 单个区域选中
     */
    default void onAreaSelected(AreaBean selectedArea){}

    /**
     * 自动区域选中监听
     */
    default void onAutoAreaSelected(MapAutoAreaBean selectedArea){}

}
