/*
 * Plain container for parsed map values, including size, offsets, resolution, per-key paths,
 * charger position, area beans and minimum coordinates, with public fields and no logic.
 */
package com.ps.app.render.lib.bean;

import android.graphics.Path;

import java.util.List;
import java.util.Map;

public class MapDataParseBean
{
    public int mMapHeight, mMapWidth;
    public int offsetHeight, offsetWidth;
    public float pointAreaCleanRadius;
    public float resolution;
    public Map<Integer , Path> drawPointsPath;
    public float roomAreaMinWidth;
    public List<Integer> chargeHandlePos;
    public List<AutoAreaBean> drawPoints;
    public int screenOrMapRatio;//实际解析地图图层的缩放比例
    public float x_min;
    public float y_min;
}
