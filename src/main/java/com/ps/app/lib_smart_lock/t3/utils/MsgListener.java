package com.ps.app.lib_smart_lock.t3.utils;

import java.util.Map;

/**
 * T3 设备开关锁监听
 */
public interface MsgListener {
    /**
     * 离线
     */
    default void offLine() {

    }

    /**
     * 在线
     */
    default void onLine() {

    }

    /**
     * 已关锁
     */
    default void onLock() {

    }

    /**
     * 开锁中
     */
    default void onUnLocking() {

    }

    /**
     * 关锁中
     */
    default void onLocking() {

    }

    /**
     * 开锁成功
     */
    default void onUnLock() {

    }


    /**
     * dp更新
     */
    default void onDpUpdate(Map<String, Object> result) {

    }

    /**
     * 连接中
     */
    default void onConnecting() {

    }

    /**
     * 成员列表变更
     */
    default void onMemberListChange() {
    }


}
