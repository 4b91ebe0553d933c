/*
 * Data holder for message code 21004: a map id, a list of area data and a second list of
 * automatically divided areas.
 */
package com.ps.lib_lds_sweeper.a900.util;

import com.ps.app.render.lib.bean.AreaTransferData;

import java.util.List;

public class TyTransferDataR21004 {
    private int mapId;
    private List<AreaTransferData> value;
    //自动划区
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
        // Prints mapId and value only; autoAreaValue is left out.
        return "Type21004Cmd{" +
                "mapId=" + mapId +
                ", value=" + value +
                '}';
    }
}
