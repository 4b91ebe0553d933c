// Stand-in for the platform P2P file transfer's entry (com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager):
// a new transfer on the in-memory platform's P2P sessions (StandInSweeperP2P).
package com.calverex.smart.p2pfiletrans;

import com.calverex.smart.optimus.sdk.StandInSweeperP2P;
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface;

public class ThingP2pFileTransManager {
    public static ThingP2pFileTransInterface getP2pFileTransfer() {
        return new StandInSweeperP2P.Transfer();
    }
}
