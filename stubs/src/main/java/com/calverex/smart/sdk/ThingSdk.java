// Stand-in for the platform SDK's entry (com.calverex.smart.sdk.ThingSdk): its event bus is the SDK base's.
package com.calverex.smart.sdk;

import com.calverex.smart.android.base.ThingSmartSdk;

public class ThingSdk {
    public static ThingSmartSdk.EventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }

    public static android.app.Application getApplication() {
        return com.calverex.smart.api.MicroContext.getApplication();
    }
}
