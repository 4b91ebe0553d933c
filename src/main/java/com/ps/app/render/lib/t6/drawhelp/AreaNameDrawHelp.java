/*
 * Draws each area's name bitmap at the area's center point, with the height based on 20dp and
 * divided by scale when scale exceeds 1. Nothing is drawn when names are hidden or there are no
 * areas. When the area mode config is nonzero, the name is moved opposite to the icon shift in
 * AreaModeDrawHelp, and drawBitmap then places and counter-rotates it.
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

public class AreaNameDrawHelp implements DrawHelpInterface {

    private Paint mPaint;

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        if (!mapDataInterface.isShowAreaName()) {
            return;
        }

        List<AreaBean> allArea = mapDataInterface.getAllArea();
        if (allArea == null || allArea.isEmpty()) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        // Computed once per draw because it does not depend on the area: 40px (20dp at density 2)
        // becomes 20px at scale 2.
        float baseSize = SizeUtils.dp2px(20);
        float scale = mapDataInterface.getScale();
        if (scale > 1) {
            baseSize = baseSize / (scale);
        }
        for (AreaBean areaBean : allArea) {
            Bitmap nameBitmap = areaBean.getNameBitmap();
            PointF centerPoint = new PointF(areaBean.getCenterPoint().x, areaBean.getCenterPoint().y);
            // This offset is smaller than the icon's offset because the base is 20dp: 40px / 1.85
            // ≈ 21.6px, against about 34.6px for the icon at the same density.
            float offset = baseSize / 1.85f;
            // When the config is zero the name stays exactly on the area center.
            if (mapDataInterface.getAreaModeConfig() != 0) {

                if (mapDataInterface.isRotationMap() && mapDataInterface.getMapRotationValue() != 0) {
                    // The signs mirror the icon's: at 90 the icon moves to -x and the name to +x;
                    // rotations other than 90, 180 or 270 give no shift.
                    switch (mapDataInterface.getMapRotationValue()) {
                        case 90: {
                            centerPoint.x += offset;
                            break;
                        }
                        case 180: {
                            centerPoint.y -= offset;
                            break;
                        }
                        case 270: {
                            centerPoint.x -= offset;
                            break;
                        }
                    }
                } else {
                    centerPoint.y += offset;
                }

            }
            drawBitmap(canvas, mapDataInterface, mPaint, nameBitmap, centerPoint, baseSize);

        }

    }
}
