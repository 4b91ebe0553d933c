/*
 * Converts one map transfer data object into view-space drawing data. It picks an integer scale
 * from screen size to map size, centres the map in the view, gets area points from
 * ConversionLdsMapDataUtils and turns each area's points into a Path of rectangles. The setters
 * must be called before run, which reads them on whatever thread executes it. The result bean goes
 * to the listener only if one is set; the parsing is done either way.
 */
package com.ps.app.render.lib.utils;

import android.graphics.Path;
import android.util.Log;

import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.app.render.lib.bean.LdsMapTransferData;
import com.ps.app.render.lib.bean.MapDataParseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseMapDataRunnable implements Runnable {
    public static final String TAG = "ParseMapDataRunnable";

    /**
     * When null, run still parses but delivers nothing.
     */
    private MapDataParseListener mMapDataParseListener;

    protected LdsMapTransferData data20002;
    private int mViewWidth;
    private int mViewHeight;
    private int mScreenWidth;
    private int mScreenHeight;

    public void setMapDataParseListener(MapDataParseListener mapDataParseListener) {
        mMapDataParseListener = mapDataParseListener;
    }

    public void setViewWidth(int viewWidth) {
        mViewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        mViewHeight = viewHeight;
    }

    public void setData20002(LdsMapTransferData data20002) {
        this.data20002 = data20002;
    }

    public void setScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    public void setScreenHeight(int mScreenHeight) {
        this.mScreenHeight = mScreenHeight;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        //默认100*100的宽高
        int mapWidth = data20002.getWidth() > 5 ? data20002.getWidth() : 100;
        int mapHeight = data20002.getHeight() > 5 ? data20002.getHeight() : 100;
        // The scale is the whole number of screen pixels per map cell that fits along the screen's
        // short side, reduced if the other side would overflow. Example: screen 1080x2340, map
        // 200x150: 1080/200 = 5 and 5*150 = 750 fits in 2340, so the ratio is 5.
        int screenOrMapRatio = 1;
        if (mScreenWidth < mScreenHeight) {
            screenOrMapRatio = mScreenWidth / mapWidth;
            if (screenOrMapRatio * mapHeight > mScreenHeight) {
                screenOrMapRatio = mScreenHeight / mapHeight;
            }
        } else {
            screenOrMapRatio = mScreenHeight / mapHeight;
            if (screenOrMapRatio * mapWidth > mScreenWidth) {
                screenOrMapRatio = mScreenWidth / mapWidth;
            }
        }

        // Integer division gives 0 when the map is larger than the screen, so the scale is held at
        // 1 or more.
        screenOrMapRatio = Math.max(screenOrMapRatio, 1);

        // Offsets are in map cells, not pixels, since the centring gap is divided by the scale.
        // Example: view 1080x1080, ratio 5, map 200x150 gives (1080-1000)/10 = 8 and (1080-750)/10
        // = 33.
        int offsetw = (mViewWidth - screenOrMapRatio * mapWidth) / (2 * screenOrMapRatio);
        int offseth = (mViewHeight - screenOrMapRatio * mapHeight) / (2 * screenOrMapRatio);

        Log.i(TAG, "mapWidth :" + mapWidth + "|| mapHeight ：" + mapHeight);
        Log.i(TAG, "offsetw :" + offsetw + "|| offseth ：" + offseth);
        Log.i(TAG, "width :" + mViewWidth + "|| height ：" + mViewHeight);
        Log.i(TAG, "mScreenWidth :" + mScreenWidth + "|| mScreenHeight ：" + mScreenHeight);

        List<AutoAreaBean> drawPoints = ConversionLdsMapDataUtils.transferAreasEz(data20002, offsetw, offseth, screenOrMapRatio);
        Map<Integer, Path> drawPointsPath = new HashMap<>();
        // Each point is treated as the centre of a square one scale unit wide, so its rectangle
        // starts half a unit before it.
        float halfRatio = (float) screenOrMapRatio / 2F;
        for (AutoAreaBean autoAreaBean : drawPoints) {
            List<List<AutoAreaBean.MyPoint>> mPointsOnce = new ArrayList<>();
            int len = autoAreaBean.mPoints.size();
            // group horizontally adjacent points of the same row into runs
            for (int i = 0; i < len; i++) {
                List<AutoAreaBean.MyPoint> drawPoint = new ArrayList<>();
                AutoAreaBean.MyPoint myPoint = autoAreaBean.mPoints.get(i);
                AutoAreaBean.MyPoint b = myPoint;
                int j;
                drawPoint.add(autoAreaBean.mPoints.get(i));
                // Only consecutive list entries can join a run, so grouping depends on the order
                // of the returned points. Example: srcX 3, 4, 5 then 9 on one row gives runs of
                // three and one.
                for (j = 1; i + j < len; j++) {
                    AutoAreaBean.MyPoint myPointEnd = autoAreaBean.mPoints.get(i + j);
                    if (b.srcY == myPointEnd.srcY && b.srcX + 1 == myPointEnd.srcX) {
                        drawPoint.add(autoAreaBean.mPoints.get(i + j));
                        b = autoAreaBean.mPoints.get(i + j);
                    } else {
                        break;
                    }
                }
                // Skips the points merged into this run, also when it reaches the end of the list;
                // the loop's i++ then lands on the first point not taken.
                i += j - 1;
                mPointsOnce.add(drawPoint);
            }
            Path path = new Path();
            for (List<AutoAreaBean.MyPoint> drawPoint : mPointsOnce) {
                float x = drawPoint.get(0).x - halfRatio;
                float y = drawPoint.get(0).y - halfRatio;
                // One rectangle per run instead of per point; a run of three at ratio 5 gives a 15
                // by 5 rectangle.
                path.addRect(
                        x,
                        y,
                        x + drawPoint.size() * screenOrMapRatio,
                        y + screenOrMapRatio,
                        Path.Direction.CCW
                );
            }

            // An area id seen twice keeps only the later path.
            drawPointsPath.put(autoAreaBean.mId, path);
        }

        Log.i(TAG, "screenWidth :" + mViewWidth + "|| screenOrMapRatio ：" + screenOrMapRatio +
                ",data20002.getResolution():" + data20002.getResolution());
        List chargeHandlePos = new ArrayList<>();
        // The charge position list stays empty unless the state string is exactly "find".
        if ("find".equals(data20002.getChargeHandleState())) {
            // 基座位置
            chargeHandlePos.addAll(Arrays.asList(data20002.getChargeHandlePos()));
        }
        if (mMapDataParseListener != null) {
            MapDataParseBean mapDataParseBean = new MapDataParseBean();
            mapDataParseBean.screenOrMapRatio = screenOrMapRatio;
            mapDataParseBean.offsetWidth = offsetw;
            mapDataParseBean.offsetHeight = offseth;
            // These carry the raw width and height, not the 100 fallback used for scaling.
            mapDataParseBean.mMapWidth = data20002.getWidth();
            mapDataParseBean.mMapHeight = data20002.getHeight();
            mapDataParseBean.chargeHandlePos = chargeHandlePos;
            mapDataParseBean.drawPoints = drawPoints;
            mapDataParseBean.drawPointsPath = drawPointsPath;
            // Both sizes are converted from fixed world sizes using the map resolution and the
            // scale used for drawing.
            mapDataParseBean.pointAreaCleanRadius = ConversionLdsMapDataUtils.worldSizeToViewSizeCoordinate(750,
                    data20002.getResolution(), screenOrMapRatio);
            mapDataParseBean.roomAreaMinWidth = ConversionLdsMapDataUtils.worldSizeToViewSizeCoordinate(500,
                    data20002.getResolution(), screenOrMapRatio);
            mapDataParseBean.x_min = data20002.getX_min();
            mapDataParseBean.y_min = data20002.getY_min();
            mapDataParseBean.resolution = data20002.getResolution();
            mMapDataParseListener.onMap(mapDataParseBean);
        }
        Log.d("kldjsfldsf","解析耗时:"+(System.currentTimeMillis()-start));
    }
}
