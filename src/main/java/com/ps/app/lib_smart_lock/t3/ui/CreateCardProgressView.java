/*
 * Draws a circular progress ring: a light grey full circle with an arc in the main colour on top
 * of it. The arc grows clockwise from the top as setProgress supplies a fraction and triggers a
 * redraw. onSizeChanged stores the size that onDraw uses.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ps.app.lib_smart_lock.R;

public class CreateCardProgressView extends View {

    private Paint mPaint = new Paint();
    private int mWidth;
    private int mHeight;
    private float mProgress;
    private int mCenterX;
    private int mCenterY;
    private int  strokeWidth;
    public CreateCardProgressView(Context context) {
        this(context, null);
    }

    public CreateCardProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateCardProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        // The 6 dp stroke is drawn with round caps, so both ends of the progress arc are rounded.
        strokeWidth =dip2px(context,6);
        mPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.parseColor("#D8D8D8"));
        // The oval is inset by one stroke width on each side and uses the width for both axes, so
        // the ring stays circular but is sized by the width alone.
        RectF rectF=new RectF(strokeWidth,strokeWidth,mWidth-strokeWidth,mWidth-strokeWidth);
        canvas.drawArc(rectF,0,360,false,mPaint);

        mPaint.setColor(getResources().getColor(R.color.lib_smart_lock_main_color));
        // A start of -90° is twelve o'clock; progress 0.25 sweeps 90° to three o'clock, and a full
        // ring needs 1.
        canvas.drawArc(rectF,-90,mProgress*360,false,mPaint);
    }

    public void setProgress(float progress){
        Log.d("lsdjflsd","progress :"+progress);
        mProgress=progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX=w/2;
        mCenterY=h/2;
    }


    public static int dip2px(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
