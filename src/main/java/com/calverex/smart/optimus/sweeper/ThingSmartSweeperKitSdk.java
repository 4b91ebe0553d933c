/*
 * Provides the sweeper features as one service: init keeps the Context, and the getters hand out
 * device-bound or shared helpers. The Context is held only through a WeakReference, so the P2P
 * getter, the one method that needs it, re-reads it on each call. File-download objects are built
 * fresh per call, while the gyroscope/visual kit and the plain sweeper kit come from their
 * classes' getInstance methods and take no device id.
 */
package com.calverex.smart.optimus.sweeper;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;
import com.calverex.smart.optimus.sweeper.api.IThingGyroscopeAndVisualSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperFileDownload;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.optimus.sweeper.sdk.presenter.SweeperFileDownload;
import com.calverex.smart.optimus.sweeper.sdk.presenter.SweeperP2PKit;
import com.calverex.smart.optimus.sweeper.sdk.presenter.ThingGyroAndVisualSweeperKit;
import com.calverex.smart.optimus.sweeper.sdk.presenter.ThingSweeperKit;

import java.lang.ref.WeakReference;

@ThingOptimusService(IThingSweeperKitSdk.class)
public class ThingSmartSweeperKitSdk extends AbstractOptimusManager implements IThingSweeperKitSdk {
    private static final String TAG = "ThingSmartSweeperKitSdk";

    /**
     * Null until init runs; after that it may still be cleared by the garbage collector, since
     * nothing here holds the Context strongly.
     */
    private WeakReference<Context> weakReference;

    @Override
    public void init(Context context) {
        L.i(TAG, "init ThingSmartSweeperKitSdk");
        weakReference = new WeakReference<>(context);
    }

    @Override
    public Object identifier() {
        return 4;
    }

    @Override
    public String version() {
        return "5.1.0";
    }


    /**
     * Each call builds a separate download object for devId; nothing is cached, so two calls with
     * the same id give two objects.
     */
    @Override
    public IThingSweeperFileDownload newFileDownloadInstance(String devId) {
        return new SweeperFileDownload(devId);
    }

    @Override
    public IThingSweeperP2P getSweeperP2PInstance(String devId) {
        // Returns null instead of a kit when init was never called or the Context has been
        // collected, so callers of getSweeperP2PInstance must check for null.
        Context context = weakReference == null ? null : weakReference.get();
        if (context == null) {
            return null;
        }
        // Uses the context read once above, so it stays reachable through this call.
        return new SweeperP2PKit(devId, context);
    }

    @Override
    public IThingGyroscopeAndVisualSweeperKit getGyroscopeAndVisualSweeperKit() {
        return ThingGyroAndVisualSweeperKit.getInstance();
    }


    @Override
    public IThingSweeperKit getSweeperInstance() {
        return ThingSweeperKit.getInstance();
    }
}
