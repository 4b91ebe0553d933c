// Stand-in for the platform P2P SDK's channel (com.calverex.smart.p2p.api.IThingP2P): sessions to the devices,
// served by the sweeper's end in com.calverex.smart.optimus.sdk.StandInSweeperP2P.
package com.calverex.smart.p2p.api;

import com.calverex.smart.p2p.callback.IThingP2PCallback;

public interface IThingP2P {
    /** Starts the channel for the user; 0 (the in-memory channel always starts). */
    int init(String uid);

    /** Starts a connect and answers its trace id; the session handle comes to the callback. */
    String connect(String devId, int mode, int timeout, IThingP2PCallback callback);

    void connectBreak(String traceId);

    int disConnect(int handle);

    /** Zero or more while the session is open, negative otherwise. */
    int activeCheck(int handle);

    int deInit();

    /** Starts the SDK's own log: the channel keeps none. */
    default void initLogModule() {
    }
}
