// Stand-in for the platform P2P file transfer's set-up (com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager):
// the transfer needs no set-up over the in-memory platform.
package com.calverex.smart.p2pfiletrans;

public class ThingP2pFileTransSDKManager {
    private static final ThingP2pFileTransSDKManager SDK = new ThingP2pFileTransSDKManager();

    public static Builder getBuilder() {
        return new Builder();
    }

    public static ThingP2pFileTransSDKManager getP2pFileTransSDK() {
        return SDK;
    }

    /** Sets the transfer up: nothing to set up over the in-memory platform, so it always succeeds (0). */
    public int initP2pFileTransSDK(String logPath, com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransSDKListener listener) {
        return 0;
    }

    public int deInitP2pFileTransSDK() {
        return 0;
    }

    public static class Builder {
        public ThingP2pFileTransSDKManager build() {
            return SDK;
        }
    }
}
