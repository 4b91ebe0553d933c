package com.calverex.sdk.yu.api;

import com.calverex.sdk.yu.api.bean.YuChannelDevStatusBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Workstation that spreads device online and dps changes to its listeners and draws dps and
 * forwarded control from its providers.
 */
public interface IYuWorkStation {
    /**
     * 启动工作站
     */
    void start();

    /**
     * 添加信息变更监听器
     *
     * @param listener
     * @return
     */
    boolean addInfoChangedListener(IInfoChangedListener listener);

    /**
     * 添加信息输入源
     *
     * @param provider
     * @return
     */
    boolean addInfoProvider(IInfoProvider provider);

    /**
     * 信息变更事件监听器
     */
    interface IInfoChangedListener {
        /**
         * 设备上下线变更
         *
         * @param devId
         * @param online
         * @return 是否接受该变更
         */
        boolean onlineStatusChanged(String devId, boolean online);

        /**
         * 设备dps变更
         *
         * @param devId
         * @param dps
         * @return 是否接受该变更
         */
        boolean onDpsChanged(String devId, String dps);
    }

    /**
     * 信息提供者
     */
    interface IInfoProvider {
        /**
         * 联动信息提供
         *
         * @param devId
         * @return
         */
        String provideDps(String devId);

        /**
         * 设备控制
         *
         * @param devId
         * @param dps
         * @param callback
         * @return
         */
        boolean dpsForward(String devId, String dps, final IResultCallback callback);

        /**
         * 联动在线设备列表提供
         *
         * @return
         */
        List<String> provideNearOnlineDeviceList();
    }

    /**
     * 判断某设备是否可提供联动
     *
     * @param devId
     * @return
     */
    boolean isAbilityProvider(String devId);

    /**
     * 判断某设备是否在线
     *
     * @param devId
     * @return
     */
    boolean isOnline(String devId);

    /**
     * 某设备上线/下线
     *
     * @param devId
     */
    void onlineStatusReport(String devId, boolean online, String dps);

    /**
     * 多设备在线状态上报
     */
    void onlineStatusReport(List<YuChannelDevStatusBean> devList);

    /**
     * 为某设备上报联动dps数据
     *
     * @param devId
     * @param dps
     */
    void dpsReport(String devId, String dps);

    /**
     * 发送一些消息数据
     *
     * @param devId
     * @param dps
     */
    void dpsSend(String devId, String dps, IResultCallback callback);

    void release();
}
