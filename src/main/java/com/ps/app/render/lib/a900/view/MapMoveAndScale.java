/*
 * Pans and pinch-zooms the map with one Matrix that onDraw concatenates onto the canvas, and
 * converts screen touches back to map coordinates through the same matrix. The view registers
 * itself as a touch listener when constructed, so MapTouch forwards its touch events here. A
 * second finger starts scaling, with the finger spacing and midpoint as references. Later moves
 * scale by the spacing ratio around the midpoint, clamped between 0.5 and 5, and translate by the
 * midpoint's drift; single-finger moves translate by each step of the finger. Ending a two-finger
 * pinch stops scaling and skips the next pan step.
 */
package com.ps.app.render.lib.a900.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 移动缩放地图
 */
public class MapMoveAndScale extends MapTouch implements OnMapTouchListener {
    private static final String TAG = "MapMoveAndScale";
    protected Matrix mMatrix = new Matrix();
    //缩放锚点(控制在什么位置缩放)
    private PointF mScaleCenterPoint;
    //上一次两根手指的间距
    private float mLastSpacing;
    //缩放的值
    private float[] mMatrixValues = new float[9];
    //是否缩放
    private boolean mIsScale;
    /**
     * Reference point of the last processed move while panning; it is set to -1 after a pinch, so
     * the next move only re-seeds it.
     */
    protected float downX;
    protected float downY;

    /**
     * 最小的缩放系数
     */
    protected static final float sMinScale = 0.5f;

    /**
     * 最大的缩放系数
     */
    protected static final float sMaxScale = 5.0f;


    public MapMoveAndScale(Context context) {
        this(context, null);
    }

    public MapMoveAndScale(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //将当前的Touch事件用于本类
        addOnMapTouchListener(this);
    }

    public MapMoveAndScale(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing done on this canvas after super.onDraw returns is in map coordinates, because
        // the matrix is concatenated last.
        super.onDraw(canvas);
        //使用matrix来进行地图的矩阵布局与缩放
        canvas.concat(mMatrix);
    }

    @Override
    public void repositionMap() {
        super.repositionMap();
        // Resetting to identity gives scale 1 and no offset; MapTouch calls repositionMap on a
        // double tap.
        mMatrix.reset();
        viewFlush();
    }

    /**
     * 手指两点之间的距离
     * @param event
     * @return
     */
    private float getSpacing(MotionEvent event) {
        // Returns -1 when the event does not hold two pointers and index 1 is rejected; callers
        // only act on a positive spacing.
        try {
            //两根手指分别在屏幕上的x、y值
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /**
     * 获取当前缩放的值
     * @return
     */
    public float getScale() {
        //Matrix值复制给该浮点数组
        mMatrix.getValues(mMatrixValues);
        // Index 0 is the x scale; since only uniform postScale and postTranslate are applied, it
        // equals the overall zoom.
        return mMatrixValues[0];
    }

    /**
     * 缩放时，两根手指的中心点
     * @param event
     * @return
     */
    private PointF getCenterPoint(MotionEvent event) {
        try {
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            return new PointF(x, y);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 获取对应的坐标值
     * @param x
     * @param y
     * @return
     */
    public Float[] countMoveScalePoint(float x, float y) {
        // The view rectangle's mapped top-left is the matrix translation, so subtracting it and
        // dividing by the scale inverts the transform. With scale 2 and offset (100,50), screen
        // (300,250) becomes map (100,100).
        RectF rectF = new RectF();
        rectF.set(0, 0, getViewWidth(), getViewHeight());
        mMatrix.mapRect(rectF);
        float scale = getScale();
        Float[] point = new Float[2];
        point[0] = (x - rectF.left) / scale;
        point[1] = (y - rectF.top) / scale;
        return point;
    }

    /**
     * @param event
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        mIsScale = false;
        downX = event.getX();
        downY = event.getY();
    }

    @Override
    public boolean onTouchMove(MotionEvent event) {

        float x  = event.getX ();
        float y = event.getY ();
        if (mIsScale) {
            float spacing = getSpacing(event);
            PointF point = getCenterPoint(event);
            if (spacing > 0 && point != null) {
                // Ratio of the new spacing to the previous one. Its product with the current scale
                // is clamped: a current scale of 4 and a ratio of 1.5 would give 6, so the ratio
                // becomes 5/4 and the scale lands on exactly 5.
                float scale = spacing / mLastSpacing;
                float currScale = getScale();
                float newScale = currScale * scale;
                if (newScale > sMaxScale) {
                    scale = sMaxScale / currScale;
                } else if (newScale < sMinScale) {
                    scale = sMinScale / currScale;
                }

                mMatrix.postScale(scale, scale, point.x, point.y);
                // Both references move to the current values, so the next move applies only its
                // own change in spacing and midpoint.
                mLastSpacing=spacing;
                //按两指中心点的移动量平移地图
                mMatrix.postTranslate(point.x-mScaleCenterPoint.x,
                        point.y-mScaleCenterPoint.y);
                viewFlush();
                mScaleCenterPoint=point;
            }
        } else {
            if(downX > 0){//缩放结束后downX被置为-1，此时不平移
                mMatrix.postTranslate(x - downX, y - downY);
                viewFlush();
            }
            // Panning is incremental: each move shifts the map by the step since the last one,
            // then becomes the new reference.
            downX = x;
            downY = y;
        }
        // Always returns true, which ends MapTouch's move dispatch here, so listeners registered
        // after this view never receive moves.
        return true;
    }

    @Override
    public void onTouchPointerDown(MotionEvent event) {
        float spacing = getSpacing(event);
        PointF point = getCenterPoint(event);
        // Only a valid two-pointer spacing switches to scaling; the midpoint seeds the translation
        // that follows the fingers.
        if (spacing > 0 && point != null) {
            mLastSpacing = spacing;
            mIsScale = true;
            mScaleCenterPoint=point;
        }
    }


    @Override
    public void onTouchUp(MotionEvent event) {

        int pCount = event.getPointerCount();
        // On ACTION_POINTER_UP from a pinch the count is still two, while ACTION_UP has one and
        // changes nothing. With three or more fingers down, lifting one leaves scaling on.
        if (pCount == 1) {
            //移动事件
        } else if (pCount == 2) {
            //多点触摸事件(缩放)
            mIsScale = false;
            downX = -1;
            downY = -1;

        }
    }
    /**
     * 是否在缩放
     * @return
     */
    public boolean isScale() {
        return mIsScale;
    }
    /**
     * 获取视图的高
     * @return
     */
    protected int getViewHeight() {
        return 0;
    }
    /**
     * 获取视图的宽
     * @return
     */
    public int getViewWidth() {
        return 0;
    }
}
