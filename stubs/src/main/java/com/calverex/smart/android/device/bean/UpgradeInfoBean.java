// Stand-in for the platform SDK's firmware info bean (com.calverex.smart.android.device.bean.UpgradeInfoBean):
// one firmware of a stand-in device (seed "ota" entries) and whether an upgrade is offered.
package com.calverex.smart.android.device.bean;

import com.calverex.sdk.device.enums.UpgradeModeEnum;

import java.io.Serializable;

public class UpgradeInfoBean implements Serializable {
    private int type;
    private int upgradeStatus;
    private String currentVersion;
    private String version;
    private String typeDesc;
    private String desc;
    private String upgradingDesc;
    private int upgradeType;
    private int timeout;
    private UpgradeModeEnum upgradeMode = UpgradeModeEnum.NORMAL;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /** 0 no upgrade, 1 an upgrade is offered, 2 upgrading. */
    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getTypeDesc() { return typeDesc; }
    public void setTypeDesc(String typeDesc) { this.typeDesc = typeDesc; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getUpgradingDesc() { return upgradingDesc; }
    public void setUpgradingDesc(String upgradingDesc) { this.upgradingDesc = upgradingDesc; }
    /** 2 means a forced upgrade. */
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public UpgradeModeEnum getUpgradeMode() { return upgradeMode; }
    public void setUpgradeMode(UpgradeModeEnum upgradeMode) { this.upgradeMode = upgradeMode; }
    private boolean autoSwitch;
    private String waitingDesc;
    public boolean getAutoSwitch() { return autoSwitch; }
    public void setAutoSwitch(boolean autoSwitch) { this.autoSwitch = autoSwitch; }
    public String getWaitingDesc() { return waitingDesc; }
    public void setWaitingDesc(String waitingDesc) { this.waitingDesc = waitingDesc; }
    private Boolean canUpgrade;
    private String remind;
    private int controlType;
    private String fileSize;
    /** False when the device can't take the upgrade now (remind says why); null or true when it can. */
    public Boolean getCanUpgrade() { return canUpgrade; }
    public void setCanUpgrade(Boolean canUpgrade) { this.canUpgrade = canUpgrade; }
    public String getRemind() { return remind; }
    public void setRemind(String remind) { this.remind = remind; }
    /** 1 when the device stays usable while it upgrades. */
    public int getControlType() { return controlType; }
    public void setControlType(int controlType) { this.controlType = controlType; }
    /** The package size in bytes. */
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
}
