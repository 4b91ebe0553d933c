// Stand-in for the platform's sweeper P2P callback (com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback):
// given the frames a sweeper streams.
package com.calverex.smart.sweepe.p2p.callback;

import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

public interface SweeperP2PDataCallback {
    void receiveData(int dataType, SweeperP2PBean sweeperP2PBean);

    void onFailure(int errorCode);
}
