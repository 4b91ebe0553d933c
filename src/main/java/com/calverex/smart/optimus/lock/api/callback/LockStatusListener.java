package com.calverex.smart.optimus.lock.api.callback;

/**
 * callback of the lock status (online/ offline)
 */
public interface LockStatusListener {

    /**
     * Receives true when the lock is online and false when it is offline.
     */
    void onStatusChanged(boolean online);
}
