package com.calverex.sdk.yu.api;

import com.calverex.sdk.yu.api.bean.DeviceYuStatus;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Channel carrying a device's linkage dps; report pushes dps up, send delivers linkage dps and
 * answers through the callback.
 */
public interface IYuChannel {
    /**
     * 开启通道
     */
    void start();

    /**
     * 销毁通道
     */
    void release();

    /**
     * 上报设备dps
     *
     * @param devId
     * @param dps
     */
    void report(String devId, String dps);

    /**
     * 下发设备联动dps
     *
     * @param devId
     * @param dps
     */
    void send(String devId, String dps, IResultCallback callback);

    /**
     * 设备上下线变更上报
     *
     * @param devId
     * @param online
     * @param dps
     */
    void onlineStatusChanged(String devId, boolean online, String dps);

    /**
     * 获取某设备的当前状态
     *
     * @param devId
     * @return
     */
    DeviceYuStatus getStatus(String devId);
}
