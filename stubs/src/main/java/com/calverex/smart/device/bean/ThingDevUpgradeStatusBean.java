// Stand-in for the platform SDK's upgrade progress report (com.calverex.smart.device.bean.ThingDevUpgradeStatusBean).
package com.calverex.smart.device.bean;

import com.calverex.smart.android.device.enums.ThingDevUpgradeStatusEnum;

public class ThingDevUpgradeStatusBean {
    private final String devId;
    private final int firmwareType;
    private final ThingDevUpgradeStatusEnum status;
    private final int progress;

    public ThingDevUpgradeStatusBean(String devId, int firmwareType, ThingDevUpgradeStatusEnum status, int progress) {
        this.devId = devId;
        this.firmwareType = firmwareType;
        this.status = status;
        this.progress = progress;
    }

    public String getDevId() { return devId; }
    public int getFirmwareType() { return firmwareType; }
    public ThingDevUpgradeStatusEnum getStatus() { return status; }
    public int getProgress() { return progress; }
}
