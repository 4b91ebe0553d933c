// Stand-in for the platform's optimus SDK manager base (com.calverex.smart.optimus.sdk.AbstractOptimusManager):
// a manager that ThingOptimusSdk starts with the application and hands out for its API.
package com.calverex.smart.optimus.sdk;

import android.content.Context;

public abstract class AbstractOptimusManager {
    public abstract void init(Context context);

    public abstract Object identifier();

    public abstract String version();
}
