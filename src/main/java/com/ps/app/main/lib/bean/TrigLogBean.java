/*
 * Getter and setter record for one log entry. It holds text fields for the description, code,
 * name, code name, mail, model name, time and device UUID, an int level and a list of integer
 * types. No method checks or converts a value, so each getter returns exactly what was last set,
 * or null or 0 if nothing was.
 */
package com.ps.app.main.lib.bean;

import java.util.List;

public class TrigLogBean {
    private String descriptions;
    private String excCode;
    private String excName;
    /**
     * Level is a plain int, 0 until set; no range is enforced.
     */
    private int excLevel;
    private String mail;
    private String excCodeName;
    private String modelName;
    /**
     * Time is kept as text and never parsed here, so its format depends entirely on whoever sets
     * it.
     */
    private String time;
    /**
     * Null until set; the getter returns the same list object the setter received, so changes to
     * it are visible through this bean.
     */
    private List<Integer> solType;
    private String deviceUUID;

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public int getExcLevel() {
        return excLevel;
    }

    public void setExcLevel(int excLevel) {
        this.excLevel = excLevel;
    }

    public String getExcName() {
        return excName;
    }

    public void setExcName(String excName) {
        this.excName = excName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Integer> getSolType() {
        return solType;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getExcCode() {
        return excCode;
    }

    public void setExcCode(String excCode) {
        this.excCode = excCode;
    }

    public String getExcCodeName() {
        return excCodeName;
    }

    public void setExcCodeName(String excCodeName) {
        this.excCodeName = excCodeName;
    }

    public void setSolType(List<Integer> solType) {
        this.solType = solType;
    }
}
