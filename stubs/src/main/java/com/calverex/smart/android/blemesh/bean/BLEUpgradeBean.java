// Stand-in for the platform's Bluetooth firmware row (com.calverex.smart.android.blemesh.bean.BLEUpgradeBean):
// one firmware of a device with the package that carries its new version.
package com.calverex.smart.android.blemesh.bean;

public class BLEUpgradeBean {
    private int type;
    private int upgradeStatus;
    private int upgradeType;
    private String typeDesc;
    private String desc;
    private String version;
    private String currentVersion;
    private String url;
    private long fileSize;
    private String md5;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
    public String getTypeDesc() { return typeDesc; }
    public void setTypeDesc(String typeDesc) { this.typeDesc = typeDesc; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
