/*
 * Draws the clean-mode icon for each automatic area, in the same way as AreaModeDrawHelp but using
 * the auto-area mode config and the auto-area name flag. Areas whose id is outside 0 to 31 are
 * skipped. Each icon's height is based on 32dp and reduced when scale exceeds 1. When auto-area
 * names are shown, the icon is shifted opposite to the name offset, then passed to drawBitmap for
 * sizing and counter-rotation.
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

public class AutoAreaModeDrawHelp implements DrawHelpInterface {

    private Paint mPaint;

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        List<MapAutoAreaBean> autoAreaData = mapDataInterface.getMapBean().getAutoAreaData();
        if (autoAreaData == null || autoAreaData.isEmpty()) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        for (MapAutoAreaBean autoAreaBean : autoAreaData) {
            // An id of -1, or of 32 and above, is skipped, so that area gets no icon;
            // AutoAreaNameDrawHelp uses the same bounds.
            if (autoAreaBean.getAutoAreaId() < 0 || autoAreaBean.getAutoAreaId() >= 32) {
                continue;
            }
            // drawBitmap ignores a null bitmap for this config, so nothing is drawn for that area.
            Bitmap cleanModeBitmap = autoAreaBean.getCleanModeBitmap(mapDataInterface.getAutoAreaModeConfig());

            float baseSize = SizeUtils.dp2px(32);
            float scale = mapDataInterface.getScale();
            if (scale > 1) {
                baseSize = baseSize / (scale);
            }
            PointF centerPoint = new PointF(autoAreaBean.getAreaCenterPoint().x, autoAreaBean.getAreaCenterPoint().y);
            // This uses the auto-area name flag, not the plain area name flag that
            // AreaModeDrawHelp checks.
            if (mapDataInterface.isShowAutoAreaName()) {

                float off = baseSize / 1.85f;

                // A nonzero rotation other than 90, 180 or 270 falls through the switch and leaves
                // the icon unshifted.
                if (mapDataInterface.isRotationMap() && mapDataInterface.getMapRotationValue() != 0) {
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
