package com.ps.lib_lds_sweeper.t6.bean;

/**
 * Holds device and network details as plain strings; nothing here checks or parses them.
 */
public class DeviceInformationBean {
    private String WiFi_Name;
    private String RSSI;
    private String IP;
    private String Mac;
    private String MCU_Version;
    private String Firmware_Version;
    private String Device_SN;
    private String Module_UUID;

    /**
     * 获取
     *
     * @return WiFi_Name
     */
    public String getWiFi_Name() {
        return this.WiFi_Name;
    }

    /**
     * 设置
     *
     * @param WiFi_Name
     */
    public void setWiFi_Name(String WiFi_Name) {
        this.WiFi_Name = WiFi_Name;
    }

    /**
     * 获取
     *
     * @return RSSI
     */
    public String getRSSI() {
        return this.RSSI;
    }

    /**
     * 设置
     *
     * @param RSSI
     */
    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    /**
     * 获取
     *
     * @return IP
     */
    public String getIP() {
        return this.IP;
    }

    /**
     * 设置
     *
     * @param IP
     */
    public void setIP(String IP) {
        this.IP = IP;
    }

    /**
     * 获取
     *
     * @return Mac
     */
    public String getMac() {
        return this.Mac;
    }

    /**
     * 设置
     *
     * @param Mac
     */
    public void setMac(String Mac) {
        this.Mac = Mac;
    }

    /**
     * 获取
     *
     * @return MCU_Version
     */
    public String getMCU_Version() {
        return this.MCU_Version;
    }

    /**
     * 设置
     *
     * @param MCU_Version
     */
    public void setMCU_Version(String MCU_Version) {
        this.MCU_Version = MCU_Version;
    }

    /**
     * 获取
     *
     * @return Firmware_Version
     */
    public String getFirmware_Version() {
        return this.Firmware_Version;
    }

    /**
     * 设置
     *
     * @param Firmware_Version
     */
    public void setFirmware_Version(String Firmware_Version) {
        this.Firmware_Version = Firmware_Version;
    }

    /**
     * 获取
     *
     * @return Device_SN
     */
    public String getDevice_SN() {
        return this.Device_SN;
    }

    /**
     * 设置
     *
     * @param Device_SN
     */
    public void setDevice_SN(String Device_SN) {
        this.Device_SN = Device_SN;
    }

    /**
     * 获取
     *
     * @return Module_UUID
     */
    public String getModule_UUID() {
        return this.Module_UUID;
    }

    /**
     * 设置
     *
     * @param Module_UUID
     */
    public void setModule_UUID(String Module_UUID) {
        this.Module_UUID = Module_UUID;
    }
}
