/*
 * Draws a circular progress ring behind the children of a centered linear layout. The constructor
 * sets up a grey track paint and a round-capped paint in the module's main color, both stroked 6
 * dp wide. onSizeChanged records the view size, and setProgress stores a 0-to-1 fraction and
 * invalidates. dispatchDraw then repaints the ring before drawing the children on top.
 */
package com.ps.app.lib_gateway.t1.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.blankj.utilcode.util.SizeUtils;
import com.ps.app.lib_gateway.R;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 子设备绑定进度条
 */
public class GatewayBindProgressView extends SkinCompatLinearLayout {
    private float mCenterY, mCenterX;

    private float mRadius_1 = SizeUtils.dp2px(6);

    private Paint mPaint1, mPaint2;

    //控件宽高
    private int mWidth, mHeight;

    public GatewayBindProgressView(Context context) {
        this(context, null);
    }

    public GatewayBindProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GatewayBindProgressView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        //初始化画笔
        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.parseColor("#D8D8D8"));
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(mRadius_1);
        //已完成的画笔
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(getResources().getColor(R.color.lib_gateway_main_color));
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeCap(Paint.Cap.ROUND);
        mPaint2.setStrokeWidth(mRadius_1);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Insetting by half the stroke width keeps the stroke inside the view bounds; a non-square
        // view gives an oval instead of a circle.
        float w = mRadius_1 / 2;
        RectF rectF = new RectF(w, w, mWidth - w, mHeight - w);
        //背景圆环
        canvas.drawArc(rectF, -90, 360, false, mPaint1);
        //已完成的弧线
        canvas.drawArc(rectF, -90, mCurrProgress * 360, false, mPaint2);
        // Called after the arcs so child views draw over the ring.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX = w / 2f;
        mCenterY = h / 2f;
    }

    private float mCurrProgress;//动画执行进度

    public void setProgress(final float progress) {
        mCurrProgress = progress;
        invalidate();
    }
}
