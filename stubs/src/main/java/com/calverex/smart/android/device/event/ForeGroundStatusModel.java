// Stand-in for the platform SDK's app foreground event (com.calverex.smart.android.device.event.ForeGroundStatusModel).
package com.calverex.smart.android.device.event;

public class ForeGroundStatusModel {
    private final boolean foreground;

    public ForeGroundStatusModel(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
