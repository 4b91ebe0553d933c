// Stand-in for the platform SDK's base (com.calverex.smart.sdk.ThingBaseSdk): the one event bus of ThingSmartSdk.
package com.calverex.smart.sdk;

import com.calverex.smart.android.base.ThingSmartSdk;

public class ThingBaseSdk {
    public static ThingSmartSdk.EventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }
}
