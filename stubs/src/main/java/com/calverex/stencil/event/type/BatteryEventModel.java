// Stand-in for the platform's battery event (com.calverex.stencil.event.type.BatteryEventModel): the phone's charge.
package com.calverex.stencil.event.type;

public class BatteryEventModel {
    private int percent;
    private boolean charge;

    public BatteryEventModel() {
    }

    public BatteryEventModel(int percent, boolean charge) {
        this.percent = percent;
        this.charge = charge;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isCharge() {
        return charge;
    }
}
