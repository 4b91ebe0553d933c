// Stand-in for the platform P2P SDK's entry (com.calverex.smart.p2p.ThingP2PSdk): the one P2P channel of the
// in-memory platform (StandInSweeperP2P).
package com.calverex.smart.p2p;

import com.calverex.smart.optimus.sdk.StandInSweeperP2P;
import com.calverex.smart.p2p.api.IThingP2P;

public class ThingP2PSdk {
    private static final IThingP2P P2P = new StandInSweeperP2P.Channel();

    public static IThingP2P getP2P() {
        return P2P;
    }
}
