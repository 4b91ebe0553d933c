package com.calverex.sdk.yu.api;

/**
 * Workstation plugin; it hands out a local channel and a sync channel, and isReady reports whether
 * init has finished.
 */
public interface IYuPlugin {
    /**
     * 初始化工作站
     */
    void init();

    /**
     * 销毁工作站
     */
    void release();

    /**
     * 判断工作站是否已经就绪
     *
     * @return
     */
    boolean isReady();

    /**
     * 获取一个可用的本地通道
     *
     * @return
     */
    IYuChannel getLocalChannel();

    /**
     * 获取一个可用的同步通道
     *
     * @return
     */
    IYuChannel getMqttChannel();
}
