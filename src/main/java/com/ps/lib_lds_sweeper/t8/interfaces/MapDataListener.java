package com.ps.lib_lds_sweeper.t8.interfaces;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.lib_lds_sweeper.base.utils.P2PConnectCallback;
import com.ps.lib_lds_sweeper.t8.bean.SetTimerCleanBean;

import java.util.List;
import java.util.Map;

/**
 * Every callback has an empty default, so an implementer overrides only the events it handles.
 */
public interface MapDataListener extends P2PConnectCallback {

    /**
     * 实时状态更新
     * @param dps 数据
     */
    default void onDpUpdate(Map<String, Object> dps) {

    }

    /**
     * 扫地机地图数据
     * @param mapBean 扫地机地图数据
     */
    default void onSweeperMapData(T6MapBean mapBean) {

    }

    /**
     * 扫地机路径数据
     * @param pathBean 扫地机路径数据
     */
    default void onSweeperMapPath(PathBean pathBean) {

    }


    /**
     * 禁区信息
     * @param wallBeans 禁区信息
     */
    default void onRestrictedArea(List<AreaBean> wallBeans) {

    }

    /**
     * 区域信息
     * @param areaBeans 区域信息
     */
    default void onArea(List<AreaBean> areaBeans) {

    }

    /**
     * 活动区域信息
     * @param virtualWallBeans 活动区域信息
     */
    default void onActiveArea(List<AreaBean> virtualWallBeans) {

    }

    /**
     * 区域清洁信息
     * @param areaBeans 区域清洁信息
     */
    default void onPoseArea(List<AreaBean> areaBeans) {

    }

    /**
     * 虚拟墙信息
     * @param virtualWallBeans 虚拟墙信息
     */
    default void onVirtualWall(List<VirtualWallBean> virtualWallBeans) {

    }

    /**
     * 删除地图成功
     */
    default void onDeleteMapSuccess() {

    }

    /**
     * 删除地图失败
     */
    default void onDeleteMapFail() {

    }

    /**
     * 使用地图成功
     */
    default void onUseMapSuccess() {

    }

    /**
     * 使用地图失败
     */
    default void onUseMapFail() {

    }

    /**
     * 保存地图成功
     */
    default void onSaveMapSuccess() {

    }

    /**
     * 保存地图失败
     * @param cmd 命令
     */
    default void onSaveMapFail(byte cmd) {

    }

    /**
     * 拆分区域成功
     * @param result 返回数据
     */
    default void onSplitAutoAreaSuccess(byte result) {

    }

    /**
     * 拆分区域失败
     * @param result 返回数据
     */
    default void onSplitAutoAreaFail(byte result) {

    }

    /**
     * 合并区域成功
     * @param result 返回数据
     */
    default void onMergeAutoAreaSuccess(byte result) {

    }

    /**
     * 合并区域失败
     * @param result 返回数据
     */
    default void onMergeAutoAreaFail(byte result) {

    }

    /**
     * 修改区域名称成功
     * @param bytes 返回数据
     */
    default void onSetAutoAreaNameSuccess(byte[] bytes) {

    }

    /**
     * 设置自动区域清扫方式成功
     * @param bytes 返回数据
     */
    default void onSetAutoAreaCleanModeSuccess(byte[] bytes) {

    }

    /**
     * 恢复自动区域成功
     * @param bytes 返回数据
     */
    default void onResetAutoAreaSuccess(byte[] bytes) {

    }

    /**
     * 恢复自动区域失败
     * @param bytes 返回数据
     */
    default void onResetAutoAreaFail(byte[] bytes) {

    }

    /**
     * 设置自动区域清洁顺序成功
     * @param bytes 返回数据
     */
    default void onSetAutoAreaCleanOrderSuccess(byte[] bytes) {

    }

    /**
     * 设置定时清扫返回结果
     * @param setTimerCleanBean 定时清扫bean
     */
    default void onSetTimerCleanSuccess(SetTimerCleanBean setTimerCleanBean) {

    }
}
