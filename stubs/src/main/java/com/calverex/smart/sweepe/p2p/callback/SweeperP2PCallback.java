// Stand-in for the platform's sweeper P2P callback (com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback):
// told whether a P2P call succeeded.
package com.calverex.smart.sweepe.p2p.callback;

public interface SweeperP2PCallback {
    void onSuccess();

    void onFailure(int errorCode);
}
