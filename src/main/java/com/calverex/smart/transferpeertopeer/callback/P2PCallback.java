package com.calverex.smart.transferpeertopeer.callback;

/**
 * How a file sent to the device over P2P goes: its progress (0-100), its end, its cancelling or its error.
 */
public interface P2PCallback {
    void onProgress(int progress);

    void onFinish();

    void cancel();

    void onError(Exception e, int code);
}
