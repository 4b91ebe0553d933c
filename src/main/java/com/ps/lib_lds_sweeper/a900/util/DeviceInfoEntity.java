/*
 * Plain mutable holder for sn, apId, apIp, staId, staIp, staMac, staSignal, compileVer and mcuVer.
 * Each field is read and written through a getter and setter that store the value as given, with
 * no checks.
 */
package com.ps.lib_lds_sweeper.a900.util;

public class DeviceInfoEntity {

    /**
     * Every String field stays null until its setter is called.
     */
    private String sn;

    private String apId;

    private String apIp;

    private String staId;

    private String staIp;

    private String staMac;

    /**
     * Both int fields read 0 when never set, so 0 cannot be told apart from an unset value.
     */
    private int staSignal;

    private int compileVer;

    private String mcuVer;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getApIp() {
        return apIp;
    }

    public void setApIp(String apIp) {
        this.apIp = apIp;
    }

    public String getStaId() {
        return staId;
    }

    public void setStaId(String staId) {
        this.staId = staId;
    }

    public String getStaIp() {
        return staIp;
    }

    public void setStaIp(String staIp) {
        this.staIp = staIp;
    }

    public String getStaMac() {
        return staMac;
    }

    public void setStaMac(String staMac) {
        this.staMac = staMac;
    }

    public int getStaSignal() {
        return staSignal;
    }

    public void setStaSignal(int staSignal) {
        this.staSignal = staSignal;
    }

    public int getCompileVer() {
        return compileVer;
    }

    public void setCompileVer(int compileVer) {
        this.compileVer = compileVer;
    }

    public String getMcuVer() {
        return mcuVer;
    }

    public void setMcuVer(String mcuVer) {
        this.mcuVer = mcuVer;
    }
}
