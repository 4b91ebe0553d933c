package com.ps.lib_lds_sweeper.a900.bean;

/**
 * One file of the cloud's realtime map (/api/v1/device/realtime-map): map_type 0 the map, 1 the path, and
 * where to download it.
 */
public class RequestMapDataBean {
    private int map_type;
    private String map_url;

    public int getMap_type() {
        return map_type;
    }

    public void setMap_type(int map_type) {
        this.map_type = map_type;
    }

    public String getMap_url() {
        return map_url;
    }

    public void setMap_url(String map_url) {
        this.map_url = map_url;
    }
}
