/*
 * Callback interface for sweeper map events: map data, cleaning path, dp updates, virtual wall and
 * area lists, and the outcome of auto-area reset, merge, split, naming, clean order and clean
 * mode, timer cleaning, and saving, using or deleting maps. Every method has an empty default
 * body, so an implementer overrides only the events it handles. It also inherits the
 * P2PConnectCallback methods.
 */
package com.ps.lib_lds_sweeper.t7.interfaces;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.t7.bean.SetTimerCleanBean;

import java.util.List;
import java.util.Map;

public interface MapDataListener extends P2PConnectCallback {
    /**
     * 地图数据
     *
     * @param mapBean mapBean
     */
    default void onSweeperMapData(T6MapBean mapBean) {
    }

    /**
     * 路径
     *
     * @param mapPathBean mapPathBean
     */
    default void onSweeperMapPath(PathBean mapPathBean) {
    }

    /**
     * 动态数据返回
     *
     * @param dpData dpData
     */
    default void onDpUpdate(Map<String, Object> dpData) {
    }

    default void onVirtualWall(List<VirtualWallBean> wallBeans) {
    }

    default void onPoseArea(List<AreaBean> areaBeans) {
    }

    default void onArea(List<AreaBean> areaBeans) {
    }

    default void onRestrictedArea(List<AreaBean> areaBeans) {
    }

    default void onActiveArea(List<AreaBean> areaBeans) {
    }

    /**
     * Reset and the setting callbacks below receive a raw byte array, while merge, split and
     * save-map failure receive one byte.
     */
    default void onResetAutoAreaSuccess(byte[] bytes) {
    }

    default void onResetAutoAreaFail(byte[] bytes) {
    }

    default void onMergeAutoAreaSuccess(byte b) {

    }

    default void onMergeAutoAreaFail(byte b) {

    }

    default void onSplitAutoAreaSuccess(byte b) {

    }

    default void onSplitAutoAreaFail(byte b) {

    }

    default void onSetAutoAreaNameSuccess(byte[] bytes) {

    }

    default void onSetAutoAreaCleanOrderSuccess(byte[] bytes) {

    }

    default void onSetAutoAreaCleanModeSuccess(byte[] bytes) {

    }

    /**
     * The timer result arrives as a parsed SetTimerCleanBean rather than as raw bytes.
     */
    default void onSetTimerCleanSuccess(SetTimerCleanBean timerCleanBean) {

    }

    default void onSaveMapSuccess() {

    }

    default void onSaveMapFail(byte b) {

    }

    default void onUseMapSuccess() {

    }

    default void onUseMapFail() {

    }

    default void onDeleteMapSuccess() {

    }

    default void onDeleteMapFail() {

    }
}
