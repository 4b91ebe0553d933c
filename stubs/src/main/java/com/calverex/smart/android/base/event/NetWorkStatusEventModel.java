// Stand-in for the platform SDK's network event (com.calverex.smart.android.base.event.NetWorkStatusEventModel),
// posted on ThingSmartSdk's event bus.
package com.calverex.smart.android.base.event;

public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
