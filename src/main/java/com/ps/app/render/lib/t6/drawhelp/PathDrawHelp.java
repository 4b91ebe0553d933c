/*
 * Strokes the path held by getPathData. The color is read from resources once, when the paint is
 * first made, and the width is read from getPathWidth on every draw. Nothing is drawn when the
 * map, the path bean or its Path is null.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ps.app.render.lib.R;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;

/**
 * @description 扫地机移动路径
 */
public class PathDrawHelp implements DrawHelpInterface {

    private Paint mPaint;

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        T6MapBean mapBean = mapDataInterface.getMapBean();
        PathBean pathBean = mapDataInterface.getPathData();
        if (mapBean != null && pathBean != null) {
            Path path = pathBean.getPath();
            if (path == null) {
                return;
            }
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mapDataInterface.getContext().getResources().getColor(R.color.map_lds_map_path_color));
            }
            // The width is set again every frame, so it follows later changes to getPathWidth.
            mPaint.setStrokeWidth(mapDataInterface.getPathWidth());
            canvas.drawPath(path, mPaint);
        }
    }
}
