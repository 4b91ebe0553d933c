/*
 * Builds and crops a byte grid from RgMapTeansferData, whose map bytes are read as (x, y, value)
 * triples. case2Arr merges triples into a grid where -1 marks an empty cell, and cutOutMap copies
 * occupied cells into a square centred on them. The two locate methods shift triples with value 2
 * or 3 by the same crop offset. Each recomputes that offset from the grid it is given, so
 * positions line up only with the grid passed to cutOutMap.
 */
package com.ps.app.render.lib.utils;

import android.graphics.PointF;
import android.util.Log;

import com.ps.app.render.lib.bean.RgMapTeansferData;

import java.util.Arrays;

public class RgMapUtil {

    static {
        // Loaded in the static initialiser, so the native optimization method is bound when the
        // class is first used.
        System.loadLibrary("rgmaputil");
    }

    //底图
    public static byte[][] case2Arr(byte[][] arr, RgMapTeansferData data) {
        if (arr == null) {
            // Unsigned coordinates go up to 255, so a fresh 300 by 300 grid holds every triple.
            arr = new byte[300][300];
            for (byte[] bytes : arr) {
                Arrays.fill(bytes, (byte) -1);
            }
        }

        byte[] bytes = data.getMapBtye();
        for (int i = 0; i < bytes.length; i += 3) {
            int x = bytes[i] & 0xFF;
            int y = bytes[i + 1] & 0xFF;
            int v = bytes[i + 2] & 0xFF;
            // An index outside a smaller supplied grid throws inside the try, and that triple is
            // skipped.
            try {
                // An empty cell (-1) takes any value; otherwise the stored byte is compared unsigned.
                if (arr[x][y] == -1 || v > (arr[x][y] & 0xFF)) {
                    arr[x][y] = (byte) v;
                }
            } catch (Exception e) {
            }
        }

        return arr;
    }

    public static native byte[][] optimization(byte[][] arr, int outputMinWidth, int outputMinHeight);

    //剪裁地图
    private static RgMapOffsetBean getOffset(byte[][] arr) {
        RgMapOffsetBean mapUtilBean = new RgMapOffsetBean();

        // Start values lie above any index of a 300-wide grid, so the first occupied cell replaces
        // them.
        int minX = 1000;
        int minY = 1000;
        int maxX = 0;
        int maxY = 0;

        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr[0].length; j++) {
                if (arr[i][j] != -1) {
                    minX = Math.min(minX, i);
                    minY = Math.min(minY, j);
                    maxX = Math.max(maxX, i);
                    maxY = Math.max(maxY, j);
                }
            }
        }
        Log.d("ldslflsdf", "minX:" + minX + ",maxX:" + maxX + ",minY:" + minY + ",maxY:" + maxY);
        int width = maxX - minX;
        int height = maxY - minY;

        // The crop is square: the longer side plus a 10-cell margin, rounded up to 80 or the next
        // step of 20. Example: width 95, height 60 gives 105; 80 and 100 are too small, so the
        // side is 120.
        int needWid = Math.max(width, height);

        int adjust = 10;
        needWid += adjust;
        int outputLen = 80;

        while (needWid >= outputLen) {
            outputLen += 20;
        }

        // Centres the box: with side 120 and width 95 the offset is minX - 12, and with height 60
        // it is minY - 30.
        mapUtilBean.mOffsetX = minX - (outputLen - width) / 2;
        mapUtilBean.mOffsetY = minY - (outputLen - height) / 2;

        mapUtilBean.mWidth = outputLen;
        mapUtilBean.mHeight = outputLen;
        return mapUtilBean;
    }


    public static byte[][] cutOutMap(byte[][] arr) {
        RgMapOffsetBean mapUtilBean = getOffset(arr);
        if (mapUtilBean.mWidth > 0) {
            byte[][] bytes = new byte[mapUtilBean.mWidth][mapUtilBean.mHeight];
            for (byte[] byteArray : bytes) {
                Arrays.fill(byteArray, (byte) -1);
            }

            for (int i = 0; i < arr.length; i++) {
                for (int j = 0; j < arr[0].length; j++) {
                    int b = arr[i][j];
                    if (b != -1) {
                        // Subtracting the offset moves each occupied cell into the square from
                        // getOffset.
                        int x = i - mapUtilBean.mOffsetX;
                        int y = j - mapUtilBean.mOffsetY;
                        bytes[x][y] = (byte) b;
                    }
                }
            }
            return bytes;
        }
        return arr;
    }


    //机器人位置
    public static PointF getRobotLocation(byte[][] arr, RgMapTeansferData data) {
        PointF pointF = null;
        RgMapOffsetBean mapUtilBean = getOffset(arr);
        byte[] bytes = data.getMapBtye();
        // Each matching triple overwrites the point, so the last match wins; null is returned when
        // none match.
        for (int i = 0; i < bytes.length; i += 3) {
            int v1 = bytes[i + 2] & 0xFF;
            if (v1 == 2) {
                int x = bytes[i] & 0xFF;
                int y = bytes[i + 1] & 0xFF;
                int x2 = x - mapUtilBean.mOffsetX;
                int y2 = y - mapUtilBean.mOffsetY;
                if (pointF == null) {
                    pointF = new PointF();
                }
                pointF.x = x2;
                pointF.y = y2;
            }
        }
        return pointF;
    }


    //充电位置
    public static PointF getChargeLocation(byte[][] arr, RgMapTeansferData data) {
        PointF pointF = null;
        RgMapOffsetBean mapUtilBean = getOffset(arr);
        byte[] bytes = data.getMapBtye();
        for (int i = 0; i < bytes.length; i += 3) {
            int v1 = bytes[i + 2] & 0xFF;
            if (v1 == 3) {
                int x = bytes[i] & 0xFF;
                int y = bytes[i + 1] & 0xFF;
                int x2 = x - mapUtilBean.mOffsetX;
                int y2 = y - mapUtilBean.mOffsetY;
                if (pointF == null) {
                    pointF = new PointF();
                }
                pointF.x = x2;
                pointF.y = y2;
            }
        }
        return pointF;
    }
}
