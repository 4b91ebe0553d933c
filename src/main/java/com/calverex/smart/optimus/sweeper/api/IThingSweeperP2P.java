/*
 * Controls a P2P channel to one sweeper. checkP2PActive answers synchronously; connecting,
 * starting and stopping observation confirm through SweeperP2PCallback, while observed data for
 * the chosen DownloadType arrives separately through SweeperP2PDataCallback. stopReconnect takes a
 * flag rather than acting unconditionally.
 */
package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

public interface IThingSweeperP2P {

    /**
     * 检查P2P是否处于活跃状态
     */
    boolean checkP2PActive();

    /**
     * 连接设备并建立P2P通道
     */
    void connectDeviceByP2P(SweeperP2PCallback connectCallback);

    /**
     * 停止P2P连接
     */
    void onDestroyP2P();

    /**
     * 开启查询P2P数据
     */
    void startObserverSweeperDataByP2P(DownloadType downloadType, SweeperP2PCallback successCallback,
                                       SweeperP2PDataCallback dataCallback);

    /**
     * 主动停止查询P2P数据
     */
    void stopObserverSweeperDataByP2P(SweeperP2PCallback successCallback);

    /**
     * 停止重连的尝试
     */
    void stopReconnect(boolean isStopReconnect);

}
