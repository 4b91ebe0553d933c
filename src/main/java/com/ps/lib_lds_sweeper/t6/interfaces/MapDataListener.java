/*
 * Callback contract for map, area and setting results from the sweeper, extending
 * P2PConnectCallback. Every method has an empty default body, so an implementer overrides only the
 * events it needs and silently ignores the rest.
 */
package com.ps.lib_lds_sweeper.t6.interfaces;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.t6.bean.SetTimerCleanBean;

import java.util.List;
import java.util.Map;

public interface MapDataListener extends P2PConnectCallback {

    //地图数据
    default void onSweeperMapData(T6MapBean bean) {
    }

    //扫地机坐标
    default void onSweeperMapPath(PathBean bean) {
    }

    //虚拟墙
    default void onVirtualWall(List<VirtualWallBean> data) {

    }

    //禁区
    default void onRestrictedArea(List<AreaBean> data) {

    }

    //防区
    default void onPoseArea(List<AreaBean> data) {

    }

    //自动
    default void onArea(List<AreaBean> data) {
    }

    //活跃区
    default void onActiveArea(List<AreaBean> data) {
    }


    /**
     * The three auto-area setting callbacks take a raw byte array rather than a parsed bean, so
     * any decoding is left to the implementer.
     */
    default void onSetAutoAreaNameSuccess(byte[] data) {
    }

    default void onSetAutoAreaCleanOrderSuccess(byte[] data) {
    }

    default void onSetAutoAreaCleanModeSuccess(byte[] data) {
    }

//---------------------------------------修改地图时的结果


    //删除当前选中地图
    default void onDeleteMapSuccess() {

    }

    //删除当前选中地图
    default void onDeleteMapFail() {

    }


    //使用地图成功
    default void onUseMapSuccess() {
    }

    //使用地图失败
    default void onUseMapFail() {
    }

    //合并区域成功
    default void onMergeAutoAreaSuccess(byte type) {
    }

    //合并区域失败
    default void onMergeAutoAreaFail(byte type) {
    }

    //切割区域成功
    default void onSplitAutoAreaSuccess(byte type) {
    }

    //切割区域失败
    default void onSplitAutoAreaFail(byte type) {
    }


    //重置区域成功
    default void onResetAutoAreaSuccess(byte[] type) {
    }

    //重置区域失败
    default void onResetAutoAreaFail(byte[] type) {
    }

    /**
     * Receives dp values as a string-keyed map of untyped objects. The default ignores them.
     */
    default void onDpUpdate(Map<String, Object> dps) {

    }

    //设置定时清扫成功
    default void onSetTimerCleanSuccess(SetTimerCleanBean bean) {
    }

}
