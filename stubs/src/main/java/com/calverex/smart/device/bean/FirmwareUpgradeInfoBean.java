// Stand-in for the platform SDK's locally kept firmware (com.calverex.smart.device.bean.FirmwareUpgradeInfoBean).
package com.calverex.smart.device.bean;

public class FirmwareUpgradeInfoBean {
    private int upgradeStatus;
    private String currentVersion;
    private String filePath;
    private String md5;

    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
