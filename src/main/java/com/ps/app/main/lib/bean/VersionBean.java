/*
 * Serializable holder for an upgrade check result: an upgrade type code, the latest version as an
 * int and as a name, a description and a download URL. All fields start null or 0, and toString
 * prints every field.
 */
package com.ps.app.main.lib.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private int upgradeType;
    /**
     * Numeric version kept apart from latestVersionName; no method here ties the two together.
     */
    private int latestVersion;
    private String latestVersionName;
    private String upgradeDescription;
    private String downloadUrl;

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Prints all five fields and wraps the string fields in single quotes; a null string appears
     * as 'null'. Example: type 1, version 12 and name 1.2 with nothing else set gives
     * VersionBean{upgradeType=1, latestVersion=12, latestVersionName='1.2',
     * upgradeDescription='null', downloadUrl='null'}.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "upgradeType=" + upgradeType +
                ", latestVersion=" + latestVersion +
                ", latestVersionName='" + latestVersionName + '\'' +
                ", upgradeDescription='" + upgradeDescription + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
