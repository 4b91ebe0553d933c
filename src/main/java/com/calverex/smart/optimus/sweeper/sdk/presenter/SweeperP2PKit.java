/*
 * Adapts SweeperP2P to the IThingSweeperP2P interface for one device. The constructor initialises
 * the P2P SDK for that device at once. Each interface method forwards to the SweeperP2P instance,
 * adding the stored devId where the call needs it. onDestroyP2P de-initialises the SDK and nulls
 * both fields, so any further call on this object throws a NullPointerException.
 */
package com.calverex.smart.optimus.sweeper.sdk.presenter;

import android.content.Context;

import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;
import com.calverex.smart.sweepe.p2p.manager.SweeperP2P;

public class SweeperP2PKit implements IThingSweeperP2P {

    private SweeperP2P p2p;

    private String devId;

    public SweeperP2PKit(String devId, Context context) {
        this.devId = devId;
        p2p = new SweeperP2P();
        // Initialisation happens during construction, so creating the kit already sets up P2P for
        // devId before any connect call.
        p2p.initP2PSDK(devId, context);
    }

    @Override
    public void connectDeviceByP2P(SweeperP2PCallback callback) {
        p2p.connectDeviceByP2P(devId,callback);
    }

    @Override
    public void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback) {
        p2p.startObserverSweeperDataByP2P(devId,type,callback,dataCallback);
    }

    @Override
    public void stopObserverSweeperDataByP2P(SweeperP2PCallback callback) {
        // Unlike connect and start, stop passes no devId, so it applies to whatever observation
        // the SweeperP2P instance is running.
        p2p.stopObserverSweeperDataByP2P(callback);
    }

    @Override
    public boolean checkP2PActive() {
        return p2p.checkP2PActive();
    }

    @Override
    public void stopReconnect(boolean stop) {
        p2p.stopReconnect(stop);
    }

    @Override
    public void onDestroyP2P() {
        // Uses devId before clearing it; the order matters because the de-init call needs the id.
        p2p.deInitP2PSDK(devId);
        devId = null;
        p2p = null;
    }
}
