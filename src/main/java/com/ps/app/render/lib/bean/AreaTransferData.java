/*
 * Plain data holder for one area record with getters and setters only. The fields keep Java
 * defaults (0, null, false) until set, and no setter checks or copies its argument.
 */
package com.ps.app.render.lib.bean;

import java.util.List;

/**
 * A custom area as the device keeps it: id, name, kind ("normal", "forbid" with "all"/"mop", "depth"), clean
 * mode, the app's mode string, tag and its corners in world units.
 */
public class AreaTransferData {
    /**
     * 0 is also what a record whose id was never set reports.
     */
    private int id;
    private String name;
    private String active;
    private String forbidType;
    private String mode;
    private String appModel;
    private String tag;
    /**
     * Each Integer[] is one corner; getVertexs returns this same list, so changes made through it
     * reach the bean.
     */
    private List<Integer[]> vertexs;
    /**
     * Public, yet also reachable through setSelectStuta and isSelectStuta; every path reads and
     * writes this one field.
     */
    public boolean selectStuta;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getForbidType() {
        return forbidType;
    }

    public void setForbidType(String forbidType) {
        this.forbidType = forbidType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAppModel() {
        return appModel;
    }

    public void setAppModel(String appModel) {
        this.appModel = appModel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Integer[]> getVertexs() {
        return vertexs;
    }

    public void setVertexs(List<Integer[]> vertexs) {
        this.vertexs = vertexs;
    }

    public void setSelectStuta(boolean selectStuta) {
        this.selectStuta = selectStuta;
    }

    /**
     * Per-area clean settings held as plain ints; no range is enforced here, so any value passes
     * through as given.
     */
    private int cleanOrder;
    private int fanLevel;
    private int waterPump;

    public int getCleanOrder() {
        return cleanOrder;
    }

    public void setCleanOrder(int cleanOrder) {
        this.cleanOrder = cleanOrder;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }

    public int getWaterPump() {
        return waterPump;
    }

    public void setWaterPump(int waterPump) {
        this.waterPump = waterPump;
    }

    public boolean isSelectStuta() {
        return selectStuta;
    }
}
