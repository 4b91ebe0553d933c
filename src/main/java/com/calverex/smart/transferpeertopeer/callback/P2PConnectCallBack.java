package com.calverex.smart.transferpeertopeer.callback;

/**
 * Whether the P2P connection to the device came up.
 */
public interface P2PConnectCallBack {
    void success();

    void failure(String message, int code);
}
