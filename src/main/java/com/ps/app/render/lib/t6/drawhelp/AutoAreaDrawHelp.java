/*
 * Fills each automatic area's path on the canvas, using the selection color for a selected area
 * and the default color otherwise. One paint is created once and only its color changes per area,
 * so after a draw it still holds the last area's color.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;

import java.util.List;

public class AutoAreaDrawHelp implements DrawHelpInterface {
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

            // An area without a path is skipped and does not stop the rest from drawing.
            Path path = autoAreaBean.getPath();
            if (path != null) {

                if (autoAreaBean.isSelected()) {
                    mPaint.setColor(autoAreaBean.getAreaDrawInfo().getSelColor());

                } else {
                    mPaint.setColor(autoAreaBean.getAreaDrawInfo().getDefColor());

                }

                // A new Paint uses fill style by default, so the whole inside of the path is
                // painted.
                canvas.drawPath(path, mPaint);
            }
        }
    }
}
