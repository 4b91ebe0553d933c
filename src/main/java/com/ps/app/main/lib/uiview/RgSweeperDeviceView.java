package com.ps.app.main.lib.uiview;

import com.ps.app.main.lib.bean.SweeperData;

/**
 * Callbacks from the sweeper map channel: channel registration, one-off map fetch, and live map
 * updates.
 */
public interface RgSweeperDeviceView extends TuyaDeviceView {

    /**
     * 注册传输通道失败
     *
     * @param errorCode
     * @param errorMessage
     */
    void registerTransferFail(String errorCode, String errorMessage);

    /**
     * 获取当前清扫地图失败
     *
     * @param errorCode
     * @param errorMessage
     */
    void obtainCurrentSweeperMapDataFail(String errorCode, String errorMessage);

    /**
     * 获取当前清扫地图成功
     */
    void obtainCurrentSweeperMapDataSuccess(SweeperData sweeperData, byte[] mapData);

    /**
     * 实时清扫地图刷新
     *
     * @param devId
     * @param bytes
     */
    void realTimeSweeperMapData(String devId, byte[] bytes);

    /**
     * 实时清扫地图刷新失败
     *
     * @param errorCode
     * @param errorMessage
     */
    void realTimeSweeperMapDataObtainFail(String errorCode, String errorMessage);

    /**
     * 重置地图
     */
    default void resetSweeperMap() {

    }
}
