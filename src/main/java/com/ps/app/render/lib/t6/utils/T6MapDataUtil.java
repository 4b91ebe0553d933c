/*
 * Converts between world coordinates, map units and view pixels for the map held in a T6MapBean.
 * Map-to-view adds an offset and then multiplies by the zoom, and view-to-map undoes it. World
 * conversions add the map origin and flip Y, and view-to-world results are multiplied by 10 and
 * truncated to int. The T6MapBean overloads only unpack ratio, origin and offsets into the float
 * versions. The class also computes a polygon centroid and a zoom that fits the map on screen.
 */
package com.ps.app.render.lib.t6.utils;

import android.graphics.PointF;

import com.ps.app.render.lib.t6.bean.T6MapBean;

import java.util.List;

/**
 * ================================================
 * 坐标系统转换
 * ================================================
 */
public class T6MapDataUtil {
    /**
     * Divides by resolution and then scales by zoom, so size 2, resolution 0.05 and zoom 10 give
     * 400.
     */
    public static float worldSizeToViewSizeConvert(float size, float resolution, float zoom) {
        return size / resolution * zoom;
    }

    /**
     * Inverse of viewToMapConvert: num 5, ox 3, zoom 2 give 16, and 16 / 2 - 3 returns 5.
     */
    public static float mapToViewConvert(float num, float zoom, float ox) {
        return (num + ox) * zoom;
    }

    public static float viewToMapConvert(float num, float zoom, float ox) {
        return num / zoom - ox;
    }

    public static float worldToViewConvertX(float x, T6MapBean mapBean) {
        return worldToViewConvertX(x, mapBean.getScreenOrMapRatio(), mapBean.getMapOx(), mapBean.getOffsetWidth());
    }

    public static float worldToViewConvertY(float y, T6MapBean mapBean) {
        return worldToViewConvertY(y, mapBean.getScreenOrMapRatio(), mapBean.getMapOY(), mapBean.getOffsetHeight());
    }

    public static float worldToViewConvertX(float x, float zoom, float mapOX, float offWidth) {
        return mapToViewConvert(x + mapOX, zoom, offWidth);
    }

    /**
     * Y is subtracted from the origin, so a larger world Y ends up at a smaller view Y, higher on
     * screen.
     */
    public static float worldToViewConvertY(float y, float zoom, float mapOY, float offHeight) {
        return mapToViewConvert(mapOY - y, zoom, offHeight);
    }

    public static int viewToWorldConvertX(float x, T6MapBean mapBean) {
        return viewToWorldConvertX(x, mapBean.getScreenOrMapRatio(), mapBean.getMapOx(), mapBean.getOffsetWidth());
    }

    public static int viewToWorldConvertY(float y, T6MapBean mapBean) {
        return viewToWorldConvertY(y, mapBean.getScreenOrMapRatio(), mapBean.getMapOY(), mapBean.getOffsetHeight());
    }

    /**
     * Undoes the view offset and map origin, then scales by 10 and truncates toward zero. For
     * example x 16, zoom 2, offWidth 3 and mapOX 1 give (8 - 3 - 1) * 10 = 40.
     */
    public static int viewToWorldConvertX(float x, float zoom, float mapOX, float offWidth) {
        return (int) ((viewToMapConvert(x, zoom, offWidth) - mapOX) * 10f);
    }

    public static int viewToWorldConvertY(float y, float zoom, float mapOY, float offHeight) {
        return (int) ((-viewToMapConvert(y, zoom, offHeight) + mapOY) * 10f);
    }

    /**
     * Shoelace centroid: each edge adds a signed triangle area with the origin, and the points are
     * weighted by it. The sign cancels in the final division, so clockwise and counter-clockwise
     * input both work. The square (0,0), (2,0), (2,2), (0,2) gives (1,1). An empty list or zero
     * area divides 0 by 0 and yields NaN.
     */
    public static PointF getCenterOfGravityPoint(List<PointF> points) {
        //多边形面积
        Float area = 0.0f;
        Float px = 0.0f;
        Float py = 0.0f;

        for (int i = 1; i <= points.size(); i++) {
            float p0x = points.get(i % points.size()).x;
            float p0y = points.get(i % points.size()).y;
            float p1x = points.get(i - 1).x;
            float p1y = points.get(i - 1).y;
            float triangleArea = (p0x * p1y - p0y * p1x) / 2;
            area += triangleArea;
            px += (p0x + p1x) * triangleArea / 3;
            py += (p0y + p1y) * triangleArea / 3;
        }
        px = px / area;
        py = py / area;
        return new PointF((float) px, (float) py);
    }

    /**
     * @param originalPointX 地图原始栅格的X
     * @param mapBean
     * @return UI的X
     */
    public static float pathToViewConvertX(int originalPointX, T6MapBean mapBean) {
        // Shifting right and then left clears the lowest bit, so odd values drop to the even value
        // below (7 to 6, -7 to -8). The value is then divided by 10 into map units, the origin is
        // added, and the result is mapped to view.
        return mapToViewConvert((float) ((originalPointX >> 1) << 1) / 10f + mapBean.getMapOx(), mapBean.getScreenOrMapRatio(), mapBean.getOffsetWidth());
    }

    /**
     * @param originalPointY 地图原始栅格的Y
     * @param mapBean
     * @return UI的Y
     */
    public static float pathToViewConvertY(int originalPointY, T6MapBean mapBean) {
        // Y is negated before the origin is added, matching the flip in worldToViewConvertY.
        return mapToViewConvert(-(float) ((originalPointY >> 1) << 1) / 10f + mapBean.getMapOY(), mapBean.getScreenOrMapRatio(), mapBean.getOffsetHeight());
    }

    /**
     * 将世界尺寸转化为UI需要的尺寸
     */
    public static float worldSizeToViewSizeConvert(float size, T6MapBean mapBean) {
        return worldSizeToViewSizeConvert(size, mapBean.getMapResolution(), mapBean.getScreenOrMapRatio());
    }

    /**
     * 根据屏幕尺寸与地图尺寸计算缩放比例
     */
    public static int calculateScreenOrMapRatio(int screenWidth, int screenHeight, T6MapBean mapBean) {
        return calculateScreenOrMapRatio(screenWidth, screenHeight, mapBean.getWidth(), mapBean.getHeight());
    }

    /**
     * Fits the map inside the screen. The shorter screen side is tried first, and the other side
     * is used if the map would overflow. A 1080x1920 screen with a 200x300 map gives 5.4; 5.4 *
     * 300 = 1620 fits in 1920, so the result is 5. A map larger than the screen truncates to 0.
     */
    public static int calculateScreenOrMapRatio(int screenWidth, int screenHeight, float mapW, float mapH) {
        if (screenWidth < screenHeight) {
            float value = (screenWidth * 1f / mapW);
            return (int) (value * mapH > screenHeight ? 1f * screenHeight / mapH : value);
        } else {
            float value = (screenHeight * 1f / mapH);
            return (int) (value * mapW > screenWidth ? 1f * screenWidth / mapW : value);
        }
    }
}
