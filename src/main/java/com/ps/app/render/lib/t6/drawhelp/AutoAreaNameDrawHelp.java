/*
 * Draws each automatic area's name bitmap at its center point, only when auto-area names are
 * enabled. Areas with ids outside 0 to 31 are skipped, matching AutoAreaModeDrawHelp. The base
 * height of 20dp is computed once per draw and divided by scale when scale exceeds 1. When the
 * auto-area mode config is nonzero, the name is moved opposite to the icon shift, and drawBitmap
 * then places and counter-rotates it.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;

import java.util.List;

public class AutoAreaNameDrawHelp implements DrawHelpInterface {

    private Paint mPaint;

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        if (!mapDataInterface.isShowAutoAreaName()) {
            return;
        }

        List<MapAutoAreaBean> autoAreaData = mapDataInterface.getMapBean().getAutoAreaData();
        if (autoAreaData == null || autoAreaData.isEmpty()) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        // This value is the same for every area, so it stays outside the loop: 60px at density 3
        // becomes 40px at scale 1.5.
        float baseSize = SizeUtils.dp2px(20);
        float scale = mapDataInterface.getScale();
        if (scale > 1) {
            baseSize = baseSize / (scale);
        }
        for (MapAutoAreaBean areaBean : autoAreaData) {
            if (areaBean.getAutoAreaId() < 0 || areaBean.getAutoAreaId() >= 32) {
                continue;
            }
            Bitmap nameBitmap = areaBean.getAreaNameBitmap();
            PointF centerPoint = new PointF(areaBean.getAreaCenterPoint().x, areaBean.getAreaCenterPoint().y);

            // When the config is zero the name stays on the exact center point.
            if (mapDataInterface.getAutoAreaModeConfig() != 0) {
                // For example, 20dp at density 2 gives 40px / 1.85 ≈ 21.6px, which is smaller than
                // the icon's shift of about 34.6px.
                float offset = baseSize / 1.85f;
                if (mapDataInterface.isRotationMap() && mapDataInterface.getMapRotationValue() != 0) {
                    // At 180 the name moves to -y while the icon moves to +y; rotations not listed
                    // here give no shift.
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
