/*
 * Paints the read-only areas and virtual walls from getAreaDrawNotEditableList, with no handles or
 * selection styling. draw routes the three wall types to drawVirtualWall and every other bean to
 * drawArea, which fills the path in its default color and strokes a 1dp outline divided by the
 * zoom. Paints are created on the first draw and reused, with color and width set again for each
 * shape.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.a900.bean.CustomizAeraDrawInfo;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;

import java.util.List;

/**
 * 不可编辑的区域绘制
 */
public class NotEditableAreaDrawHelp implements DrawHelpInterface {
    //****** 通用变量　******start
    private static int mAreaLineWidth = SizeUtils.dp2px(2);
    /**
     * Outline width before it is divided by the zoom; at zoom 2 a 1dp outline draws at half a dp.
     */
    private static float mAreaFrameWidth = SizeUtils.dp2px(1);

    //****** 区域、虚拟墙变量　****** start
    private Paint mAreaPaint;
    private Paint mAreaCtrlPointPaint;
    private Paint mAreaFramePaint;
    private Paint mVirtualWallPaint;
    public static DashPathEffect mDashPathEffect = null;


    /**
     * 绘制区域
     *
     * @param canvas
     * @param mapDataInterface
     * @param areaBean
     */
    private void drawArea(Canvas canvas, MapDataInterface mapDataInterface, AreaBean areaBean) {
        // Because the zoom is clamped to 1, zooming out below 1 never widens the outline past 1dp.
        float scale = Math.max(1, mapDataInterface.getScale());
        if (mAreaPaint == null) {
            mAreaPaint = new Paint();
            mAreaPaint.setAntiAlias(true);
        }
        if (mAreaFramePaint == null) {
            mAreaFramePaint = new Paint();
            mAreaFramePaint.setAntiAlias(true);
            mAreaFramePaint.setStyle(Paint.Style.STROKE);
        }
        mAreaPaint.setColor(areaBean.getAreaDrawInfo().getDefColor());
        canvas.drawPath(areaBean.getPath(), mAreaPaint);
        mAreaFramePaint.setStrokeWidth(mAreaFrameWidth / scale);
        mAreaFramePaint.setColor(areaBean.getAreaDrawInfo().getFrameColor());
        canvas.drawPath(areaBean.getPath(), mAreaFramePaint);

    }


    /**
     * 绘制虚拟墙
     *
     * @param canvas
     * @param mapDataInterface
     * @param wallBean
     */
    private void drawVirtualWall(Canvas canvas, MapDataInterface mapDataInterface, VirtualWallBean wallBean) {
        float scale = Math.max(1, mapDataInterface.getScale());
        if (mVirtualWallPaint == null) {
            mVirtualWallPaint = new Paint();
            mVirtualWallPaint.setAntiAlias(true);
            mVirtualWallPaint.setStyle(Paint.Style.STROKE);
        }
        if (mAreaCtrlPointPaint == null) {
            mAreaCtrlPointPaint = new Paint();
            mAreaCtrlPointPaint.setAntiAlias(true);
        }
        // The wall width is the larger of 2dp divided by the zoom and 1.5 times the path width, so
        // a wall is never thinner than the path PathDrawHelp draws at that width. For example,
        // with 2dp at 4px, zoom 2 and path width 3, the 2px value loses to 4.5px.
        float line = mAreaLineWidth / scale;
        float pathWidth = mapDataInterface.getPathWidth();
        float strokeWidth = 1.5f * pathWidth;
        if (strokeWidth > line) {
            line = strokeWidth;
        }
        if (mDashPathEffect == null) {
            // Dashes are twice the chosen width on and one width off, so a 4.5px width gives 9px
            // on and 4.5px off; a non-null shared mDashPathEffect replaces this pattern.
            mVirtualWallPaint.setPathEffect(new DashPathEffect(new float[]{line * 2, line}, 0));
        } else {
            mVirtualWallPaint.setPathEffect(mDashPathEffect);
        }

        mVirtualWallPaint.setStrokeWidth(line);
        CustomizAeraDrawInfo drawInfo = wallBean.getAreaDrawInfo();
        mVirtualWallPaint.setColor(drawInfo.getFrameColor());
        PointF startPoint = wallBean.getStartPoint();
        PointF endPoint = wallBean.getEndPoint();
        float startX = startPoint.x;
        float startY = startPoint.y;
        float endX = endPoint.x;
        float endY = endPoint.y;
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, mVirtualWallPaint);
    }

    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        List<AreaBean> data = mapDataInterface.getAreaDrawNotEditableList();
        if (data.isEmpty()) { //没有数据直接返回
            return;
        }
        // Beans of the wall types must be VirtualWallBean instances, or the cast throws
        // ClassCastException.
        for (AreaBean areaBean : data) {
            if (areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL ||
                    areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_SWEEPER ||
                    areaBean.getAreaType() == AreaTypeBean.TYPE_VIRTUAL_WALL_MOP) {
                drawVirtualWall(canvas, mapDataInterface, (VirtualWallBean) areaBean);
            } else {
                drawArea(canvas, mapDataInterface, areaBean);
            }
        }
    }
}
