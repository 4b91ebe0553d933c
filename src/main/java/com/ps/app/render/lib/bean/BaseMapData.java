package com.ps.app.render.lib.bean;

/**
 * Size of a map in map cells, shared by the map beans of the renderers.
 */
public class BaseMapData {
    private int width;
    private int height;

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
