// Stand-in for the platform configuration engine's host hooks (com.calverex.smart.android.tangram.impl.TangramCoreDependence):
// the application and its main thread.
package com.calverex.smart.android.tangram.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.api.MicroContext;

public class TangramCoreDependence {
    private static final TangramCoreDependence INSTANCE = new TangramCoreDependence();

    public interface MicroContextInterface {
        Context getContext();

        void runOnUiThread(Runnable runnable);
    }

    public static TangramCoreDependence getInstance() {
        return INSTANCE;
    }

    public MicroContextInterface getMicroContextInterface() {
        return new MicroContextInterface() {
            @Override
            public Context getContext() {
                return MicroContext.getApplication();
            }

            @Override
            public void runOnUiThread(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        };
    }
}
