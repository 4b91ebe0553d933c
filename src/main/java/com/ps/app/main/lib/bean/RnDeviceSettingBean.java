/*
 * Getter and setter holder for a report-support flag, an SN code, a log publish value and a plugin
 * version string. The strings start null and the flag starts false, and each setter stores its
 * value as given with no checks.
 */
package com.ps.app.main.lib.bean;

public class RnDeviceSettingBean {
    private boolean isSupportReport;
    private String snCode;
    private String logPublishValue;
    private String pluginVersion;

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public boolean isSupportReport() {
        return isSupportReport;
    }

    /**
     * The setter and getter drop the "is" from the field name and pair as setSupportReport and
     * isSupportReport.
     */
    public void setSupportReport(boolean supportReport) {
        isSupportReport = supportReport;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getLogPublishValue() {
        return logPublishValue;
    }

    public void setLogPublishValue(String logPublishValue) {
        this.logPublishValue = logPublishValue;
    }
}
