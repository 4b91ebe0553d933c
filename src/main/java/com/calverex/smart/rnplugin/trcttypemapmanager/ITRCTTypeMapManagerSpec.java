/*
 * Declares the map editing calls a panel's JS makes, each keyed by mapId; areas go in as JSON
 * text, and results return through React Native callbacks.
 */
package com.calverex.smart.rnplugin.trcttypemapmanager;

import com.facebook.react.bridge.Callback;

/**
 * The calls that a panel's JS makes on this module.
 */
public interface ITRCTTypeMapManagerSpec {
    void addArea(String mapId, String areaJson, Callback success, Callback fail);

    void updateAreaInfo(String mapId, String areaJson, Callback success, Callback fail);

    void removeAreaList(String mapId, String areaIds, Callback success, Callback fail);

    void getMapPointsInfo(String mapId, Callback callback);

    void setMapStateAndEdit(String mapId, int state, boolean edit, Callback callback);

    /**
     * Takes no callback, so JS gets no answer from this call.
     */
    void refreshStateViewWithMapId(String mapId);

    void getMapSplitPointWithMapId(String mapId, Callback callback);

    void setMapSplitTypeWithMapId(String mapId, int state, Callback success, Callback fail);

    void setPolygonState(String mapId, int state);

    void deletePolygonSelectPoint(String mapId);
}
