/*
 * Turns robot map data into drawable coordinates and converts positions between world and view
 * space. parseMapData Base64-decodes the map string and hands it to Lz4Util.decompressorByte, with
 * width × height as the expected length, one byte per cell. transferData and transferDataEz group
 * those cells by value into flat lists of x,y pairs in world units, and transferAreasEz regroups
 * them into AutoAreaBean objects. The world/view helpers share the static unit factor and the same
 * scale, origin and offset parameters, so a point sent through worldToViewCoordinate and back
 * through viewToWorldViewCoordinate returns to where it started.
 */
package com.ps.app.render.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EncodeUtils;
import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.app.render.lib.bean.LdsMapTransferData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversionLdsMapDataUtils {

    private static String TAG = "UnitConversionUtil";
    /**
     * Factor that turns lastLeft, lastBottom and lastScaleSize into world units. It is public and
     * not final, so changing it alters every conversion below.
     */
    public static float unit = 1000f;
    /**
     * Returns null when the map string is null or empty; otherwise it returns the decompressed
     * bytes, one per cell.
     */
    public static byte[] parseMapData(LdsMapTransferData ldsMapTransferData) {
        String mapOrigin = ldsMapTransferData.getMap();
        if (TextUtils.isEmpty(mapOrigin)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each space is written as '+', a Base64 alphabet character, before decoding.
        for (char mapOriginChar : mapOrigin.toCharArray()) {
            if (' ' == mapOriginChar) {
                stringBuilder.append('+');
            } else {
                stringBuilder.append(mapOriginChar);
            }
        }

        int mapArray = ldsMapTransferData.getWidth() * ldsMapTransferData.getHeight();

        return Lz4Util.decompressorByte(EncodeUtils.base64Decode(stringBuilder.toString()), mapArray);
    }

    /**
     * Never returns null: with no map data it returns an empty map.
     */
    public static Map<Integer, ArrayList<Float>> transferData(LdsMapTransferData ldsMapTransferData, int left, int bottom, int mapResolution) {
        Map<Integer, ArrayList<Float>> mapData = new HashMap<>();
        byte[] mapBytes = parseMapData(ldsMapTransferData);
        if (null == mapBytes) {
            return mapData;
        }
        final int mapWidth = ldsMapTransferData.getWidth();
        final int mapHeight = ldsMapTransferData.getHeight();
        // Cells run row by row; x is the column and y counts down from mapHeight. With width 4 and
        // height 3, index 5 gives x 1 and y 2; with left 10, bottom 20 and resolution 50 that
        // point becomes (550, 1100).
        for (int i = 0; i < mapBytes.length; i++) {
            // Bytes are signed, so a stored 0xFF reads as -1 and takes the -1 branch. Cells whose
            // value is not one of the thirteen tested values are dropped.
            int mapVal = mapBytes[i];
            int x = i % mapWidth;
            int y = mapHeight - i / mapWidth;

            float mapResolutionF = mapResolution;
            float realX = (x + left) * mapResolutionF;
            float realY = (y + bottom) * mapResolutionF;
            /** 无迹地 **/
            if (mapVal == 0) {
                // Each value's list is flat, alternating x and y, so its length is always even.
                if (!mapData.containsKey(0)) {
                    mapData.put(0, new ArrayList<Float>());
                }
                mapData.get(0).add(realX);
                mapData.get(0).add(realY);
                /** 禁区 **/
            } else if (mapVal == 127) {
                if (!mapData.containsKey(127)) {
                    mapData.put(127, new ArrayList<Float>());
                }
                mapData.get(127).add(realX);
                mapData.get(127).add(realY);

                /** 虚拟墙**/
            } else if (mapVal == -1) {
                if (!mapData.containsKey(-1)) {
                    mapData.put(-1, new ArrayList<Float>());
                }
                mapData.get(-1).add(realX);
                mapData.get(-1).add(realY);

                /** 地毯**/
            } else if (mapVal == 1) {
                if (!mapData.containsKey(1)) {
                    mapData.put(1, new ArrayList<Float>());
                }
                mapData.get(1).add(realX);
                mapData.get(1).add(realY);

                /** 未知障碍物**/
            } else if (mapVal == 2) {
                if (!mapData.containsKey(2)) {
                    mapData.put(2, new ArrayList<Float>());
                }
                mapData.get(2).add(realX);
                mapData.get(2).add(realY);

                /** 阶梯**/
            } else if (mapVal == 3) {
                if (!mapData.containsKey(3)) {
                    mapData.put(3, new ArrayList<Float>());
                }
                mapData.get(3).add(realX);
                mapData.get(3).add(realY);

                /** 有迹地**/
            } else if (mapVal == 4) {
                if (!mapData.containsKey(4)) {
                    mapData.put(4, new ArrayList<Float>());
                }
                mapData.get(4).add(realX);
                mapData.get(4).add(realY);


            } else if (mapVal == 5) {
                if (!mapData.containsKey(5)) {
                    mapData.put(5, new ArrayList<Float>());
                }
                mapData.get(5).add(realX);
                mapData.get(5).add(realY);

            } else if (mapVal == 6) {
                if (!mapData.containsKey(6)) {
                    mapData.put(6, new ArrayList<Float>());
                }
                mapData.get(6).add(realX);
                mapData.get(6).add(realY);

            } else if (mapVal == 7) {
                if (!mapData.containsKey(7)) {
                    mapData.put(7, new ArrayList<Float>());
                }
                mapData.get(7).add(realX);
                mapData.get(7).add(realY);

            } else if (mapVal == 8) {
                if (!mapData.containsKey(8)) {
                    mapData.put(8, new ArrayList<Float>());
                }
                mapData.get(8).add(realX);
                mapData.get(8).add(realY);

            } else if (mapVal == 9) {
                if (!mapData.containsKey(9)) {
                    mapData.put(9, new ArrayList<Float>());
                }
                mapData.get(9).add(realX);
                mapData.get(9).add(realY);


            } else if (mapVal == 10) {
                if (!mapData.containsKey(10)) {
                    mapData.put(10, new ArrayList<Float>());
                }
                mapData.get(10).add(realX);
                mapData.get(10).add(realY);

            }

        }
        Log.d(TAG, "transfer: mapData size = " + mapData.size());
        return mapData;
    }


    /**
     * 扫图转换
     *
     * @return 被转换好的地图数据
     */
    public static Map<Integer, ArrayList<Float>> transferDataEz(LdsMapTransferData ldsMapTransferData, int left, int bottom, int mapResolution) {
        //起点在左下角 坐标系正切图像
        Map<Integer, ArrayList<Float>> mapData = new HashMap<>();
        byte[] mapBytes = parseMapData(ldsMapTransferData);
        if (null == mapBytes) {
            return mapData;
        }
        final int mapWidth = ldsMapTransferData.getWidth();
        final int mapHeight = ldsMapTransferData.getHeight();
        for (int i = 0; i < mapBytes.length; i++) {
            //计算建图值
            int mapVal = mapBytes[i];
            //计算地图格内x
            int x = i % mapWidth;
            //计算地图格内y
            int y = mapHeight - i / mapWidth;

            float mapResolutionF = mapResolution;
            float originOffsetX = (x + left) * mapResolutionF;
            float originOffsetY = (y + bottom) * mapResolutionF;

            // Uses the same cell-to-coordinate mapping as transferData, but any byte value from
            // -128 to 127 gets its own key, so no cell is dropped.
            if (!mapData.containsKey(mapVal)) {
                mapData.put(mapVal, new ArrayList<Float>());
            }
            mapData.get(mapVal).add(originOffsetX);
            mapData.get(mapVal).add(originOffsetY);
        }

        Log.d(TAG, "transfer: mapData size = " + mapData.size());
        return mapData;
    }

    /**
     * The cells of transferDataEz as one AutoAreaBean per cell value (its id); each point keeps its
     * map cell (src) and its view position.
     */
    public static List<AutoAreaBean> transferAreasEz(LdsMapTransferData ldsMapTransferData, int left, int bottom, int mapResolution) {
        List<AutoAreaBean> areas = new ArrayList<>();
        // transferDataEz is called once, and each of its entries becomes one area whose id is the
        // cell value.
        for (Map.Entry<Integer, ArrayList<Float>> entry : transferDataEz(ldsMapTransferData, left, bottom, mapResolution).entrySet()) {
            AutoAreaBean area = new AutoAreaBean(entry.getKey());
            List<Float> v = entry.getValue();
            for (int i = 0; i + 1 < v.size(); i += 2) {
                // Coordinates are rounded back to int and integer-divided by mapResolution to
                // recover the cell, e.g. 550 / 50 - 10 = 1. A mapResolution of zero makes this
                // division throw ArithmeticException.
                int x = Math.round(v.get(i));
                int y = Math.round(v.get(i + 1));
                area.addPoint(x / mapResolution - left, y / mapResolution - bottom, x, y);
            }
            areas.add(area);
        }
        return areas;
    }

    /**
     * 将世界坐标系中的点转换到view中的相对应的点。
     */
    public static Float[] worldToViewCoordinate(Integer[] myPoint, int viewHeight, float lastLeft, float lastBottom, float lastScaleSize, int mapResolution, float rightOrLeftDis, float topOrBottomDisVal) {
        // With lastScaleSize 0.05 the scale is 50 world units per cell, and lastLeft 1 puts the
        // origin at 1000. World x 1500 is then 10 cells; with mapResolution 2 and rightOrLeftDis
        // 3, the view x is (10 + 3) × 2 = 26.
        float scaleSize = lastScaleSize * unit;
        Float[] point = new Float[2];
        float x = (float) (myPoint[0] - lastLeft * unit) / scaleSize;
        float y = (float) (myPoint[1] - lastBottom * unit) / scaleSize;
        point[0] = x * mapResolution + rightOrLeftDis * mapResolution;
        // The y axis is flipped against viewHeight because view y grows downward while world y
        // grows upward.
        point[1] = viewHeight - (y * mapResolution + topOrBottomDisVal * mapResolution);
        return point;
    }

    /**
     * 将世界坐标系中的尺寸转换为view中的尺寸
     *
     * @param worldSize world中的尺寸
     */
    public static float worldSizeToViewSizeCoordinate(int worldSize, float lastScaleSize, int mapResolution) {
        // Only scales a length and applies no origin, offset or flip, so it suits widths and radii
        // rather than positions.
        return (float) (worldSize) / ((lastScaleSize * unit)) * mapResolution;
    }

    /**
     * 将view中的点转换为世界坐标系中的点。
     */
    public static float[] viewToWorldViewCoordinate(Float[] myPoint, int viewHeight, float lastLeft, float lastBottom, float lastScaleSize, int mapResolution, float rightOrLeftDis, float topOrBottomDisVal) {
        // Exact inverse of worldToViewCoordinate: it undoes the flip, divides by mapResolution,
        // subtracts the offset in cells, multiplies by the scale and adds the origin. View x 26
        // from the example there gives 13 × 50 - 3 × 50 + 1000 = 1500.
        float scaleSize = lastScaleSize * unit;
        float[] point = new float[2];
        float x = ((float) (myPoint[0]) / mapResolution) * scaleSize + lastLeft * unit - rightOrLeftDis * scaleSize;
        float y = (((float) (viewHeight - myPoint[1])) / mapResolution) * scaleSize + lastBottom * unit - topOrBottomDisVal * scaleSize;
        point[0] = x;
        point[1] = y;
        return point;
    }

    /**
     * 坐标转换
     *
     * @param points       需要绘制的点
     */
    public static List<List<Float[]>> countWorldToViewCoordinatePath(CopyOnWriteArrayList<Integer[]> points, int viewHeight, float lastLeft, float lastBottom, float lastScaleSize, int mapResolution, float rightOrLeftDis, float topOrBottomDisVal, boolean isTabInteger) {

        // Holds one list per drawn run. The first list is created up front, so if the first point
        // opens a new run, the result begins with an empty list, and callers must allow empty
        // runs.
        List<List<Float[]>> pointPaths = new ArrayList<>();

        pointPaths.add(new ArrayList<Float[]>());
        //判断上一个点是否是斜线点，是则创建一个新的List绘制,否则用原先的List
        boolean isLastXieXian = false;
        for (int i = 0; i < points.size(); i++) {

            Integer[] myPoint = points.get(i);
            // Null entries are skipped and do not break a run.
            if (myPoint != null) {

                // With isTabInteger, the low two bits of x and y tag each point. The pairs 0,0 and
                // 1,1 are converted and appended to the current run. The pairs 1,0 and 0,1 draw
                // nothing but open one new run per streak of such points. Any pair containing a 2
                // or 3 skips the point without breaking the run.
                int x = myPoint[0], y = myPoint[1];
                if (isTabInteger) {
                    int oddNumberEvenNumber = x & 0x03;
                    int oddNumberEvenNumberY = y & 0x03;

                    if ((oddNumberEvenNumber == 0 && oddNumberEvenNumberY == 0) || (oddNumberEvenNumber == 1 && oddNumberEvenNumberY == 1)) {
                        Float[] point = worldToViewCoordinate(myPoint, viewHeight, lastLeft, lastBottom, lastScaleSize, mapResolution, rightOrLeftDis, topOrBottomDisVal);
                        pointPaths.get(pointPaths.size() - 1).add(point);
                        isLastXieXian = false;
                    } else if ((oddNumberEvenNumber == 1 && oddNumberEvenNumberY == 0) || (oddNumberEvenNumber == 0 && oddNumberEvenNumberY == 1)) {

                        if (!isLastXieXian) {
                            pointPaths.add(new ArrayList<Float[]>());
                            isLastXieXian = true;
                        }

                    }
                } else {
                    // Without isTabInteger, every non-null point goes into the single first list.
                    Float[] point = worldToViewCoordinate(myPoint, viewHeight, lastLeft, lastBottom, lastScaleSize, mapResolution, rightOrLeftDis, topOrBottomDisVal);
                    pointPaths.get(pointPaths.size() - 1).add(point);
                }
            }

        }

        return pointPaths;

    }

}
