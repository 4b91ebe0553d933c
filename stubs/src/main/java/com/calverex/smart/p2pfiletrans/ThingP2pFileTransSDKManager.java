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

    public void deInitP2pFileTransSDK() {
    }

    public static class Builder {
        public ThingP2pFileTransSDKManager build() {
            return SDK;
        }
    }
}
