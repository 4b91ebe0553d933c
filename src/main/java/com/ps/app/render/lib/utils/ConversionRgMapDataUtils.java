/*
 * Adds RG map cells to a caller's map keyed by cell value, each list holding flat x,y pairs in
 * world units.
 */
package com.ps.app.render.lib.utils;

import java.util.ArrayList;
import java.util.Map;

public class ConversionRgMapDataUtils {


    /**
     * 解析RG的地图数据
     */
    public static Map<Integer, ArrayList<Float>> conversionMapData(Map<Integer, ArrayList<Float>> mapData, byte[] mapInfo, int left, int bottom, int mapResolution) {
        // Reads mapInfo as triples of unsigned bytes: x, y, value. Its length must be a multiple
        // of three, or the last partial triple throws ArrayIndexOutOfBoundsException. The passed
        // map is filled in place and returned.
        for (int i = 0; i < mapInfo.length; i += 3) {
            int x = mapInfo[i] & 0xff;
            int y = mapInfo[i + 1] & 0xff;
            int mapVal = mapInfo[i + 2] & 0xff;
            float mapResolutionF = mapResolution;
            // Unlike the LDS conversion, y is not flipped: cell (2, 5) with left 10, bottom 20 and
            // resolution 50 gives (600, 1250).
            float originOffsetX = (x + left) * mapResolutionF;
            float originOffsetY = (y + bottom) * mapResolutionF;
            ArrayList<Float> mapDataList;
            if (mapData.containsKey(mapVal)) {
                mapDataList = mapData.get(mapVal);
                if (mapVal == 3) {
                    //3类型只保留最新的一个点
                    mapDataList.clear();
                }
            } else {
                mapDataList = new ArrayList<>();
                mapData.put(mapVal, mapDataList);
            }
            mapDataList.add(originOffsetX);
            mapDataList.add(originOffsetY);
        }
        return mapData;
    }
}
