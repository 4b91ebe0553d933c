/*
 * Holds device and network details as plain strings: Wi-Fi name, signal strength, local IP, MAC,
 * MCU and module firmware versions, serial number and module UUID. It only stores values through
 * getters and setters, with no parsing or validation. Any formatting, such as RSSI in dBm written
 * as text, is left to whoever fills it.
 */
package com.ps.lib_lds_sweeper.t7.bean;

/**
 * 测试设备信息
 */
public class DeviceInformationBean {
    /**
     * WiFi_Name	WiFi-Name	字符串
     * RSSI	WiFi信号强度(dbm)	字符串
     * IP	本地IP地址	字符串
     * Mac	WiFi-Mac地址	字符串
     * MCU_Version	MCU版本号	字符串
     * Firmware_Version	模组版本号	字符串
     * Device_SN	设备SN码	字符串
     * Module_UUID	模组UUID	字符串
     */
    private String WiFi_Name, RSSI, IP, Mac, MCU_Version,
            Firmware_Version, Device_SN, Module_UUID;

    public String getWiFi_Name() {
        return WiFi_Name;
    }

    public void setWiFi_Name(String WiFi_Name) {
        this.WiFi_Name = WiFi_Name;
    }

    public String getRSSI() {
        return RSSI;
    }

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getMac() {
        return Mac;
    }

    /**
     * The field is capitalised and assigned without "this.", so the parameter must differ from it
     * in case; a parameter named Mac would make this line assign the field to itself.
     */
    public void setMac(String mac) {
        Mac = mac;
    }

    public String getMCU_Version() {
        return MCU_Version;
    }

    public void setMCU_Version(String MCU_Version) {
        this.MCU_Version = MCU_Version;
    }

    public String getFirmware_Version() {
        return Firmware_Version;
    }

    public void setFirmware_Version(String firmware_Version) {
        Firmware_Version = firmware_Version;
    }

    public String getDevice_SN() {
        return Device_SN;
    }

    public void setDevice_SN(String device_SN) {
        Device_SN = device_SN;
    }

    public String getModule_UUID() {
        return Module_UUID;
    }

    public void setModule_UUID(String module_UUID) {
        Module_UUID = module_UUID;
    }
}
