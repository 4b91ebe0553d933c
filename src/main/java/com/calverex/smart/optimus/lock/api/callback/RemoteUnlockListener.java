package com.calverex.smart.optimus.lock.api.callback;

/**
 * The callback that receives remote unlock events.
 */
public interface RemoteUnlockListener {
    /**
     * The second argument carries either a message type or an unlock type, so the receiver has to
     * tell which one applies.
     */
    void onReceive(String devId, int messageOrUnlockType);
}
