// Stand-in for the old-name SDK mesh firmware info (com.tuya.smart.android.blemesh.bean.BLEUpgradeBean).
package com.tuya.smart.android.blemesh.bean;

import java.io.Serializable;

public class BLEUpgradeBean implements Serializable {
    private int type;
    private String url;
    private String version;
    private String currentVersion;
    private int upgradeStatus;
    private int upgradeType;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
}
