package com.ps.app.render.lib.bean;

/**
 * The laser map of message 20002 (JSON): the cells as Base64 of an LZ4 block (width*height bytes, one value
 * per cell), the map's origin in world units, its resolution and the charging pile.
 */
public class LdsMapTransferData extends BaseMapData {
    private String map;
    private int resolution;
    private int x_min;
    private int y_min;
    private String chargeHandleState;

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getX_min() {
        return x_min;
    }

    public void setX_min(int x_min) {
        this.x_min = x_min;
    }

    public int getY_min() {
        return y_min;
    }

    public void setY_min(int y_min) {
        this.y_min = y_min;
    }

    public String getChargeHandleState() {
        return chargeHandleState;
    }

    public void setChargeHandleState(String chargeHandleState) {
        this.chargeHandleState = chargeHandleState;
    }

    private java.util.List<AreaTransferData> area;
    private int autoAreaId;
    private int pathId;

    public java.util.List<AreaTransferData> getArea() {
        return area;
    }

    public void setArea(java.util.List<AreaTransferData> area) {
        this.area = area;
    }

    public int getAutoAreaId() {
        return autoAreaId;
    }

    public void setAutoAreaId(int autoAreaId) {
        this.autoAreaId = autoAreaId;
    }

    public int getPathId() {
        return pathId;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }
}
