// Stand-in for the old-name Optimus kit base (com.tuya.smart.optimus.sdk.AbstractOptimusManager): a kit that the
// Optimus SDK starts (init) and reports by version.
package com.tuya.smart.optimus.sdk;

import android.content.Context;

public abstract class AbstractOptimusManager {
    public abstract void init(Context context);

    public abstract String version();
}
