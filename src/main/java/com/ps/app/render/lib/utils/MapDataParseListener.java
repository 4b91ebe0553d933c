/*
 * Callback through which parsed map data is delivered as a MapDataParseBean.
 */
package com.ps.app.render.lib.utils;

import com.ps.app.render.lib.bean.MapDataParseBean;

public interface MapDataParseListener {
    void onMap(MapDataParseBean mapData);
}
