// Stand-in for the platform P2P file transfer's log listener (com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransSDKListener).
package com.calverex.smart.p2pfiletrans.callback;

public interface ThingP2pFileTransSDKListener {
    void sendApmLog(String eventId, String value);

    void sendNativeLog(String content);

    void sendFullLinkLog(String eventName, String trackType, String traceId, String jsonPublic, String jsonPrivate, long timeout);
}
