/*
 * Holds base-station and module details as plain string properties, and compares the local and
 * cloud base-station firmware versions to decide whether an upgrade is offered.
 */
package com.ps.lib_lds_sweeper.t8.bean;

/**
 * 基站信息
 */
public class DeviceInformationBean {

    private String BaseStationLocalVersion;//基站固件本地版本
    private String BaseStationSn;//基站序列号
    private String BaseStationVersion;//基站固件版本
    private String Device_SN;//设备序列号
    private String Firmware_Version;//固件版本
    private String IP;
    private String MCU_Version;//MCU版本
    private String Mac;
    private String Module_UUID;//模组UUID
    private String RSSI;//信号强度
    private String WiFi_Name;//wifi名称

    public String getBaseStationLocalVersion() {
        return BaseStationLocalVersion;
    }

    public void setBaseStationLocalVersion(String baseStationLocalVersion) {
        BaseStationLocalVersion = baseStationLocalVersion;
    }

    public String getBaseStationSn() {
        return BaseStationSn;
    }

    public void setBaseStationSn(String baseStationSn) {
        BaseStationSn = baseStationSn;
    }

    public String getBaseStationVersion() {
        return BaseStationVersion;
    }

    public void setBaseStationVersion(String baseStationVersion) {
        BaseStationVersion = baseStationVersion;
    }

    public String getDevice_SN() {
        return Device_SN;
    }

    public void setDevice_SN(String device_SN) {
        Device_SN = device_SN;
    }

    public String getFirmware_Version() {
        return Firmware_Version;
    }

    public void setFirmware_Version(String firmware_Version) {
        Firmware_Version = firmware_Version;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getMCU_Version() {
        return MCU_Version;
    }

    public void setMCU_Version(String MCU_Version) {
        this.MCU_Version = MCU_Version;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public String getModule_UUID() {
        return Module_UUID;
    }

    public void setModule_UUID(String module_UUID) {
        Module_UUID = module_UUID;
    }

    public String getRSSI() {
        return RSSI;
    }

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    public String getWiFi_Name() {
        return WiFi_Name;
    }

    public void setWiFi_Name(String wiFi_Name) {
        WiFi_Name = wiFi_Name;
    }

    /**
     * 判断版本是否有更新
     *
     * @return true： 可以升级；false： 不可以升级
     */
    public boolean hasUpdate() {

        // Both versions are normalised by removing the "W0200_" prefix and every dot, so
        // "W0200_1.2.3" becomes "123". Both getters must return non-null, since only the parsing
        // below is inside the try.
        String vDevLocal = getBaseStationLocalVersion().replace("W0200_", "");
        vDevLocal = vDevLocal.replace(".", "");
        String vDevCloud = getBaseStationVersion().replace("W0200_", "");
        vDevCloud = vDevCloud.replace(".", "");

        try {
            // The comparison is numeric on the joined digits: local "1.10.0" becomes 1100, cloud
            // "1.9.9" becomes 199.
            int DevLocalV = Integer.parseInt(vDevLocal);
            int DevCloudV = Integer.parseInt(vDevCloud);
            // True only when the local number is strictly greater than the cloud one; equal
            // versions give false.
            return DevLocalV > DevCloudV;
        } catch (Exception e) {
            // Leftover non-digit text, or a number beyond int range, throws NumberFormatException,
            // which is reported here as no update.
            return false;
        }
    }

}
