package com.calverex.smart.activator.plug.mesosphere.api;

import java.util.List;

/**
 * Receives activation outcomes for devices; each method reports one kind of result or follow-up
 * action.
 */
public interface IThingDeviceActiveListener {
    /**
     * 设备添加成功
     * @param devIds 添加成功的设备 id 列表
     */
    void onDevicesAdd(List<String> devIds);

    /**
     * 打开设备面板
     */
    void onOpenDevicePanel(String devId);

    /**
     * 房间数据更新
     */
    void onRoomDataUpdate();

}
