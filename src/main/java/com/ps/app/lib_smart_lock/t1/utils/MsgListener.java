/*
 * Callback interface for lock connection state, unlock and lock progress, member list changes and
 * data point updates; each method has an empty default, so implementers override only the events
 * they need.
 */
package com.ps.app.lib_smart_lock.t1.utils;

import java.util.Map;

public interface MsgListener {


    default void onConnecting() {//连接中
    }

    default void onLine() {//连接成功
    }

    default void offLine() {//离线
    }

    default void onUnLocking() {//启动开锁
    }

    default void onUnLock() {//开锁结束
    }

    default void onLocking() {//启动关锁
    }

    default void onLock() {//关锁结束
    }

    default void onMemberListChange() {//成员列表变化
    }

    default void onDpUpdate(Map<String, Object> dpMap) {
    }
}
