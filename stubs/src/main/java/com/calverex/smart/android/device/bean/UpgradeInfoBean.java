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
}
