package com.ps.app.lib_smart_lock.t1.bean;

/**
 * 智能锁开关状态枚举
 */
public enum SmartLockState {
    /**
     * Only OFFLINE, ONLINE and UNLOCK carry labels; CONNECTING, UNLOCKING and LOCKING have no
     * label.
     */
    OFFLINE,   //离线
    CONNECTING,
    ONLINE,      //在线
    UNLOCKING,
    LOCKING,
    UNLOCK; //开锁状态
}
