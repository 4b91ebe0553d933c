package com.ps.app.main.lib.bean;

/**
 * The current map of a sweeper as its cloud storage holds it: the device and the paths of its map
 * and route files.
 */
public class SweeperData {
    private final String devId;
    private final String mapPath;
    private final String routePath;

    public SweeperData(String devId, String mapPath, String routePath) {
        this.devId = devId;
        this.mapPath = mapPath;
        this.routePath = routePath;
    }

    public String getDevId() {
        return devId;
    }

    public String getMapPath() {
        return mapPath;
    }

    public String getRoutePath() {
        return routePath;
    }
}
