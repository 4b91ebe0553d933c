package com.ps.app.lib_smart_lock.t3.bean;

/**
 * smart lock bluetooth state
 */
public enum SmartLockState {
    /**
     * Order follows the connection flow; code using ordinal() or comparisons depends on it, so add
     * new states only at the end.
     */
    OFFLINE,
    CONNECTING,
    ONLINE,
    UNLOCKING,
    LOCKING,
    UNLOCK

}
