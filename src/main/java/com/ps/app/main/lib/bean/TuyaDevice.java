/*
 * Mutable device record made only of fields with getters and setters. It covers identity (name,
 * devId, uuid, productId, mac), state flags (online, active, shared), the dps value map, network
 * and location data, version strings and UI fields. No method validates, converts or links two
 * fields, so each getter returns the stored value or reference unchanged. Unset strings and the
 * map read as null, and numbers and flags read as 0 or false.
 */
package com.ps.app.main.lib.bean;

import java.util.Map;

public class TuyaDevice {

    private String name;
    private boolean isShare;

    /**
     * Values are typed Object, so readers must check and cast each entry before use.
     */
    private Map<String, Object> dps;
    /**
     * Stored as int, while i18nTime below is a long; nothing here converts between them.
     */
    private int activeTime;
    private String uuid;
    private int accessType;
    private String ui;
    private String bv;
    private String devId;
    private boolean isOnline;
    private boolean isActive;
    private String icon;
    private String mac;
    /**
     * Plain int that this class never interprets; 0 until set.
     */
    private int ability;
    /**
     * 网关型号
     */
    private String gwType;
    /**
     * Address kept as text with no format check.
     */
    private String ip;

    private String verSw;
    private long i18nTime;
    /**
     * 产品id
     */
    private String productId;

    private String pv;
    private String uiPhase;

    /**
     * Like every boolean field here, false until its setter runs.
     */
    private boolean rnFind;
    private String runtimeEnv;

    private boolean supportGroup;
    private String iconUrl;
    /**
     * Latitude and longitude are held as strings and must be parsed before any numeric use.
     */
    private String lat;
    private String lon;

    private String uiType;

    /**
     * An int kept separately from activeTime; this class never derives one from the other.
     */
    private int time;

    private String appRnVersion;

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Accessor names repeat the "is" of the field names, so JavaBeans-style property names derived
     * from them are isOnline, isActive and isShare.
     */
    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    /**
     * Returns the stored map itself, so changes made through it alter this device's data.
     */
    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public boolean isIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * localKey is declared after its accessors but is an ordinary field, null until set.
     */
    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    private String localKey;
}
