/*
 * Holds the area list for one map id, plus a second area list in autoAreaValue, through plain
 * getters and setters.
 */
package com.ps.lib_lds_sweeper.m7.util;

import com.ps.app.render.lib.bean.AreaTransferData;

import java.util.List;

public class TyTransferDataR21004 {
    private int mapId;
    private List<AreaTransferData> value;
    private List<AreaTransferData> autoAreaValue;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public List<AreaTransferData> getValue() {
        return value;
    }

    public void setValue(List<AreaTransferData> value) {
        this.value = value;
    }

    public List<AreaTransferData> getAutoAreaValue() {
        return autoAreaValue;
    }

    public void setAutoAreaValue(List<AreaTransferData> autoAreaValue) {
        this.autoAreaValue = autoAreaValue;
    }

    @Override
    public String toString() {
        // Logs under the label Type21004Cmd and prints mapId and value but not autoAreaValue. Each
        // list prints through its elements' toString.
        return "Type21004Cmd{" +
                "mapId=" + mapId +
                ", value=" + value +
                '}';
    }
}
