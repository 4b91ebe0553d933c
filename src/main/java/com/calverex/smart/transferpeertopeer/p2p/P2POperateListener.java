package com.calverex.smart.transferpeertopeer.p2p;

/**
 * What the P2P file transfer reports about the file being uploaded.
 */
public interface P2POperateListener {
    void onProgress(int progress);

    void onSuccess();

    void cancel();

    void onFail(Exception e, int code);
}
