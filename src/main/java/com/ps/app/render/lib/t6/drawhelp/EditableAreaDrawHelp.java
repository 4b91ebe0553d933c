/*
 * Paints the editable areas and virtual walls returned by getAreaDrawEditableList on each draw
 * call. draw loads the control-point icons once, then sends each wall-type bean to drawVirtualWall
 * and every other bean to drawArea. drawArea fills and outlines the area path and, for a selected
 * area, calls drawAreaCtrlPointBitmap to place handles. The Paint objects are created on first use
 * and reused, so their color, stroke width and path effect are set again before every shape.
 * Stroke widths and handle sizes are divided by the map zoom, which is clamped to at least 1.
 */
package com.ps.app.render.lib.t6.drawhelp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.render.lib.R;
import com.ps.app.render.lib.a900.bean.CustomizAeraDrawInfo;
import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointBean;
import com.ps.app.render.lib.t6.bean.AreaCtrlPointTypeBean;
import com.ps.app.render.lib.t6.bean.AreaShowTypeBean;
import com.ps.app.render.lib.t6.bean.AreaTypeBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;
import com.ps.app.render.lib.t6.bean.VirtualWallBean;
import com.ps.app.render.lib.t6.interfaces.MapDataInterface;
import com.ps.app.render.lib.t6.utils.T6MapDataUtil;
import com.ps.app.render.lib.utils.AreaModelBitmapUtil;

import java.util.List;

/**
 * 可编辑的区域绘制
 */
public class EditableAreaDrawHelp implements DrawHelpInterface {
    //****** 通用变量　******start
    private static int mAreaLineWidth = SizeUtils.dp2px(2);


    //****** 区域、虚拟墙变量　****** start
    private Paint mAreaPaint;
    private Paint mAreaCtrlPointPaint;
    private Paint mAreaFramePaint;
    private Paint mVirtualWallPaint;
    private Bitmap mChooseAreaBitmap;
    private Bitmap mAreaAddPoint;
    private Bitmap mAreaReducePoint;
    private Bitmap mAreaDelete;
    private Bitmap mAreaStretch;
    private Bitmap mAPointAreaBitmap;
    private Bitmap mAreaRotate;
    /**
     * Public and static, so a value set here replaces the computed dash pattern for every wall
     * drawn by any instance; while it is null, each wall gets a pattern built from the current
     * zoom.
     */
    public static DashPathEffect mDashPathEffect = null;
    /**
     * Base size in pixels for the single icon of an area in SELECT mode; drawAreaCtrlPointBitmap
     * shrinks a local copy by the zoom and never changes this field.
     */
    protected int chargeBitmapRadius = SizeUtils.dp2px(24);

    /**
     * Fills the area path, then strokes its outline. EDIT and SELECT areas get the edit fill color
     * and a 3dp outline, others the default color and a 1dp outline. The stroke is divided by the
     * zoom, so 3dp at zoom 3 becomes 1dp.
     */
    private void drawArea(Canvas canvas, MapDataInterface mapDataInterface, AreaBean areaBean) {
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
        float dp1 = SizeUtils.dp2px(1);
        if (areaBean.getShowType() == AreaShowTypeBean.EDIT || areaBean.getShowType() == AreaShowTypeBean.SELECT) {
            dp1 = SizeUtils.dp2px(3);
            mAreaPaint.setColor(areaBean.getAreaDrawInfo().getEditColor());
        } else {
            mAreaPaint.setColor(areaBean.getAreaDrawInfo().getDefColor());
        }
        canvas.drawPath(areaBean.getPath(), mAreaPaint);
        mAreaFramePaint.setStrokeWidth(dp1 / scale);
        mAreaFramePaint.setColor(areaBean.getAreaDrawInfo().getFrameColor());
        canvas.drawPath(areaBean.getPath(), mAreaFramePaint);
        // Handles are drawn after the fill and outline so they sit on top of both.
        if (areaBean.isSelected()) {
            drawAreaCtrlPointBitmap(canvas, mapDataInterface, areaBean);  //绘制选中状态下的边界（有方框 控制点）
        }
        //对于姿态点区域 画个P字
        if (areaBean.getAreaType() == AreaTypeBean.TYPE_POSE_AREA) {
            PointF centerPoint = areaBean.getCenterPoint(); //地图点的中心
            List<AreaCtrlPointBean> pointFList = areaBean.getPointFList();
            // Needs at least two control points. A quarter of the x distance between the first two
            // sets the icon size: x values of 10 and 30 give 5, which at a screen-to-map ratio of
            // 2 becomes 10 and is passed doubled as 20.
            float v = (Math.abs(pointFList.get(1).getPointF().x - pointFList.get(0).getPointF().x)) / 4;
            float centerRadius = (v) * mapDataInterface.getMapBean().getScreenOrMapRatio();
            drawBitmap(canvas, mapDataInterface, mAreaCtrlPointPaint, mAPointAreaBitmap, centerPoint, 2 * centerRadius);
        }
    }

    /**
     * 画区域边界
     * status :
     * 1： 转换地图点到屏幕上的点
     * 2： 根据控制点类型，画相应的东西
     *
     * @param canvas
     * @param mapDataInterface
     * @param areaBean
     */
    private void drawAreaCtrlPointBitmap(Canvas canvas, MapDataInterface mapDataInterface, AreaBean areaBean) {
        float scale = Math.max(1, mapDataInterface.getScale());
        // The handle radius shrinks with the zoom, so a radius of 30 at zoom 3 draws as 10.
        float radius = mapDataInterface.getAreaCtrlPointRadius() / scale;
        List<AreaCtrlPointBean> pointFList = areaBean.getPointFList();
        T6MapBean mapBean = mapDataInterface.getMapBean();
        if (mAreaCtrlPointPaint == null) {
            mAreaCtrlPointPaint = new Paint();
            mAreaCtrlPointPaint.setAntiAlias(true);
        }

        // SELECT draws one icon, at the first control point only, after converting it from world
        // to view coordinates. The icon shrinks by at most half: 24dp stays 24dp at zoom 1,
        // becomes 16dp at zoom 1.5, and becomes 12dp at zoom 2 or more.
        if (areaBean.getShowType() == AreaShowTypeBean.SELECT) { //绘制选中的区域时，不论放大 缩小都不变
            AreaCtrlPointBean areaCtrlPointBean = pointFList.get(0);
            PointF pointF = areaCtrlPointBean.getPointF();
            float pointFX = pointF.x;
            float pointFY = pointF.y;
            float centerPointX = T6MapDataUtil.worldToViewConvertX(pointFX, mapBean);
            float centerPointY = T6MapDataUtil.worldToViewConvertY(pointFY, mapBean);
            float chargeBitmapRadius = this.chargeBitmapRadius;
            if (scale > 1) {
                chargeBitmapRadius = this.chargeBitmapRadius / Math.min(scale, 2);
            }
            drawBitmap(canvas, mapDataInterface, mAreaCtrlPointPaint, mChooseAreaBitmap, new PointF(centerPointX, centerPointY), chargeBitmapRadius);
        } else {  //绘制编辑的区域时，放大 缩小会改变
            // Any other show type draws a handle at every control point, choosing the icon by
            // point type. A MOVE point becomes a filled circle in the area's point color at 90% of
            // the handle radius.
            for (AreaCtrlPointBean areaCtrlPointBean : pointFList) {
                PointF pointF = areaCtrlPointBean.getPointF();
                float centerPointX = T6MapDataUtil.worldToViewConvertX(pointF.x, mapBean);
                float centerPointY = T6MapDataUtil.worldToViewConvertY(pointF.y, mapBean);
                Bitmap bitmap = null;
                LogUtils.d("getPointType :" + areaCtrlPointBean.getPointType());
                if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_ADD) {
                    bitmap = mAreaAddPoint;
                } else if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_DELETE || areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_ONLY_DELETE) {
                    bitmap = mAreaDelete;
                } else if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_MINUS) {
                    bitmap = mAreaReducePoint;
                } else if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_STRETCH) {
                    bitmap = mAreaStretch;
                } else if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_MOVE) {
                    mAreaCtrlPointPaint.setColor(areaBean.getAreaDrawInfo().getPointColor()); //设置控制点的颜色
                    //圆点
                    canvas.drawCircle(centerPointX, centerPointY, radius * 0.9f, mAreaCtrlPointPaint);
                } else if (areaCtrlPointBean.getPointType() == AreaCtrlPointTypeBean.TYPE_ROTATE) {
                    bitmap = mAreaRotate;
                }
                // MOVE points and unrecognized types leave bitmap null and get no icon.
                if (bitmap == null) {
                    continue;
                }
                // The full icon is scaled into a square, centered on the point, whose side is
                // twice the radius.
                RectF rectF = new RectF();
                rectF.left = centerPointX - radius;
                rectF.top = centerPointY - radius;
                rectF.right = rectF.left + radius * 2;
                rectF.bottom = rectF.top + radius * 2;
                int bitmapSrcWidth = bitmap.getWidth();
                int bitmapSrcHeight = bitmap.getHeight();
                Rect resourceRect = new Rect(0, 0, bitmapSrcWidth, bitmapSrcHeight);
                canvas.drawBitmap(bitmap, resourceRect, rectF, mAreaCtrlPointPaint);
            }
        }
    }

    /**
     * Draws the wall as a dashed straight line between its start and end points, used as canvas
     * coordinates with no world-to-view conversion. Handles follow only for a selected wall in
     * EDIT mode.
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
        if (mDashPathEffect == null) {
            // The computed dash is twice the stroke width on and one stroke width off, both
            // divided by the zoom: at zoom 2 this is 2dp on and 1dp off.
            mVirtualWallPaint.setPathEffect(new DashPathEffect(new float[]{(mAreaLineWidth * 2) / scale, mAreaLineWidth / scale}, 0));
        } else {
            mVirtualWallPaint.setPathEffect(mDashPathEffect);
        }
        mVirtualWallPaint.setStrokeWidth(mAreaLineWidth / scale);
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
        // Only the EDIT show type gets past these two checks; ONLY_SHOW and every other type stop
        // after drawing the line.
        if (wallBean.getShowType() == AreaShowTypeBean.ONLY_SHOW) {
            return;
        }
        if (wallBean.getShowType() != AreaShowTypeBean.EDIT) {
            return;
        }
        if (!wallBean.isSelected()) {
            return;
        }
        // Uses the same zoom-scaled radius as the area handles.
        float ctrlPointRadius = mapDataInterface.getAreaCtrlPointRadius() / scale;
        RectF rectF = new RectF();
        rectF.left = startX - ctrlPointRadius;
        rectF.top = startY - ctrlPointRadius;
        rectF.right = rectF.left + ctrlPointRadius * 2;
        rectF.bottom = rectF.top + ctrlPointRadius * 2;
        // The delete icon goes on the start point; then the same RectF is reused to place the
        // stretch icon on the end point.
        Bitmap bitmap = mAreaDelete;
        int bitmapSrcWidth = bitmap.getWidth();
        int bitmapSrcHeight = bitmap.getHeight();
        Rect resourceRect = new Rect(0, 0, bitmapSrcWidth, bitmapSrcHeight);
        canvas.drawBitmap(bitmap, resourceRect, rectF, mAreaCtrlPointPaint);
        rectF.left = endX - ctrlPointRadius;
        rectF.top = endY - ctrlPointRadius;
        rectF.right = rectF.left + ctrlPointRadius * 2;
        rectF.bottom = rectF.top + ctrlPointRadius * 2;
        canvas.drawBitmap(mAreaStretch, new Rect(0, 0, mAreaStretch.getWidth(), mAreaStretch.getHeight()), rectF, mAreaCtrlPointPaint);
    }

    /**
     * Icons load only once a non-empty list is seen. mAreaAddPoint stands in for all seven, since
     * they are always loaded together.
     */
    @Override
    public void draw(Canvas canvas, MapDataInterface mapDataInterface) {
        List<AreaBean> data = mapDataInterface.getAreaDrawEditableList();
        if (data.isEmpty()) { //没有数据直接返回
            return;
        }
        if (mAreaAddPoint == null) {
            mChooseAreaBitmap = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00107);
            mAreaAddPoint = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00068);
            mAreaReducePoint = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00069);
            mAreaDelete = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00067);
            mAreaStretch = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00065);
            mAPointAreaBitmap = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00038);
            mAreaRotate = AreaModelBitmapUtil.getBitmapFromDrawable(mapDataInterface.getContext(), R.drawable.lib_lds_sweeper_00167);
        }
        for (AreaBean areaBean : data) {
            // Beans of the three wall types must be VirtualWallBean instances, or the cast throws
            // ClassCastException.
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
