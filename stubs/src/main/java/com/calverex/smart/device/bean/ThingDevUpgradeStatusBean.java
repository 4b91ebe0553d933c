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

    // read by the firmware update pages; a failure report carries its error
    private int remainTime;
    private String errorCode;
    private String errorMsg;
    private String statusText;
    private String statusTitle;
    private com.calverex.sdk.device.enums.UpgradeModeEnum upgradeModelEnum = com.calverex.sdk.device.enums.UpgradeModeEnum.NORMAL;

    public int getRemainTime() { return remainTime; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getStatusText() { return statusText; }
    public String getStatusTitle() { return statusTitle; }
    public com.calverex.sdk.device.enums.UpgradeModeEnum getUpgradeModelEnum() { return upgradeModelEnum; }
}
