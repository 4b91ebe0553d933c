// Stand-in for the platform SDK's base entry (com.calverex.smart.sdk.ThingBaseSdk): its event bus is the SDK base's.
package com.calverex.smart.sdk;

import com.calverex.smart.android.base.ThingSmartSdk;

public class ThingBaseSdk {
    public static android.app.Application getApplication() {
        return com.calverex.smart.api.MicroContext.getApplication();
    }

    public static ThingSmartSdk.EventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }

    /** Whether the signed-in account is outside China: the stand-in platform serves no China region. */
    public static boolean isForeignAccount() {
        return true;
    }
}
