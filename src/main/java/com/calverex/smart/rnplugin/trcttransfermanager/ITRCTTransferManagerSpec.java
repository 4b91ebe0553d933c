package com.calverex.smart.rnplugin.trcttransfermanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module, and the events it sends to JS.
 */
public interface ITRCTTransferManagerSpec {
    void startConnect();

    void stopConnect();

    void subscribeDevice();

    void disSubscribeDevice();

    void transferState(ReadableMap params);

    void transferData(ReadableMap params);

    void onMapDataReceiveByP2P(ReadableMap params);

    void onP2PError(ReadableMap params);

    void initP2PSDK(String devId);

    void connectDeviceByP2P(String devId, Promise callback);

    void startObserverSweeperDataByP2P(String devId, int downloadType, Promise callback);

    void stopObserverSweeperDataByP2P(Promise callback);

    void deInitP2PSDK(String devId);
}
