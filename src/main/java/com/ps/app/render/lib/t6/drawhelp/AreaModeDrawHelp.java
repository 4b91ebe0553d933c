/*
 * Draws a clean-mode icon for each area from the map data, with the icon's height based on 32dp
 * and its position at the area's center point. When area names are shown, the icon is moved off
 * the center in the opposite direction to the shift that AreaNameDrawHelp gives the name, so the
 * two move apart. The shared drawBitmap default then sizes the icon around the point and
 * counter-rotates it.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;

import java.util.List;

public class AreaModeDrawHelp implements DrawHelpInterface {

    /**
     * Created on the first draw that has areas and reused on later calls; it sets only
     * anti-aliasing and never a color.
     */
    private Paint mPaint;

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        List<AreaBean> allArea = mapDataInterface.getAllArea();
        if (allArea == null || allArea.isEmpty()) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        for (AreaBean areaBean : allArea) {
            // The bitmap is chosen per area from the current mode config; drawBitmap skips a null
            // result.
            Bitmap cleanModeBitmap = areaBean.getCleanModeBitmap(mapDataInterface.getAreaModeConfig());

            // Target icon height: 64px (32dp at density 2) at scale 2 becomes 32px; a scale of 1
            // or below leaves it unchanged.
            float baseSize = SizeUtils.dp2px(32);
            float scale = mapDataInterface.getScale();
            if (scale > 1) {
                baseSize = baseSize / (scale);
            }
            PointF centerPoint = new PointF(areaBean.getCenterPoint().x, areaBean.getCenterPoint().y);
            if (mapDataInterface.isShowAreaName()) {

                // The shift is a little over half the icon height, for example 64px / 1.85 ≈
                // 34.6px.
                float off = baseSize / 1.85f;

                if (mapDataInterface.isRotationMap() && mapDataInterface.getMapRotationValue() != 0) {
                    // Only 90, 180 and 270 move the point; any other nonzero rotation has no
                    // matching case and leaves the icon on the center.
                    switch (mapDataInterface.getMapRotationValue()) {
                        case 90: {
                            centerPoint.x -= off;
                            break;
                        }
                        case 180: {
                            centerPoint.y += off;
                            break;
                        }
                        case 270: {
                            centerPoint.x += off;
                            break;
                        }
                    }
                } else {
                    centerPoint.y -= off;
                }

            }
            drawBitmap(canvas, mapDataInterface, mPaint, cleanModeBitmap, centerPoint, baseSize);

        }

    }
}
