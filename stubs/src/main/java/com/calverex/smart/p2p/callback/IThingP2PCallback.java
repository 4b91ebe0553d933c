// Stand-in for the platform P2P SDK's callback (com.calverex.smart.p2p.callback.IThingP2PCallback): the session
// handle of a connect, negative on failure.
package com.calverex.smart.p2p.callback;

public interface IThingP2PCallback {
    void onResult(int result);
}
