package com.ps.app.render.lib.bean;

/**
 * Size of a map in map cells, its id and the charging pile's position, shared by the map beans of the renderers.
 */
public class BaseMapData {
    private int width;
    private int height;
    private int mapId;
    private Integer[] chargeHandlePos;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public Integer[] getChargeHandlePos() {
        return chargeHandlePos;
    }

    public void setChargeHandlePos(Integer[] chargeHandlePos) {
        this.chargeHandlePos = chargeHandlePos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
