// Stand-in for the platform's sweeper P2P callback (com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback):
// named by the sweeper kit's interfaces; no built caller implements it.
package com.calverex.smart.sweepe.p2p.callback;

public interface SweeperP2PCallback {
}
