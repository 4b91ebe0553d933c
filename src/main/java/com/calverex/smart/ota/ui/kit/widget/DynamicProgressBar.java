/*
 * A custom view that draws a rounded progress bar: a background pill, then a gradient-filled pill
 * whose right edge is proportional to progress within min..max. It can also draw a moving
 * highlight band. setCurrentProgress animates the stored progress over 700 ms. When animation is
 * supported, each frame makes sure the endless flow animator exists and stretches its travel to
 * the target width. The flow animator moves an AnimRectF through its location property and
 * rebuilds a radial gradient on the band each frame. onSizeChanged rebuilds the shaders and band
 * for the new size and restarts any flow animator.
 */
package com.calverex.smart.ota.ui.kit.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.ota.ui.kit.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;

/**
 * 支持动画的Progress bar
 *
 */
public class DynamicProgressBar extends View {

    /**
     * Never reassigned in this class; they only inset the ends of the fill gradient.
     */
    private int leftPadding = 0, rightPadding = 0;
    /**
     * Volatile because the progress animator's listener writes it while onDraw and getProgress
     * read it.
     */
    private volatile int mProgress;

    /**
     * Every width calculation divides by max - min, so max must be greater than min.
     */
    private int mMin = 0, mMax = 100;

    private Paint backgroundPaint, progressPaint, flowPaint;
    private int mWidth, mHeight;
    private RectF rectF, currentRect;

    /**
     * Rebuilt on every flow-animator frame; null until the first frame.
     */
    private RadialGradient radialGradient;
    private int startColor, endColor;//progress color
    private int animStartColor, animEndColor;
    /**
     * Created in onSizeChanged; setFlowAnim does nothing until it exists.
     */
    private AnimRectF flowRect;
    private boolean isSupportAnim = true;
    /**
     * Non-null means a flow animation exists, which makes setFlowAnim return early.
     */
    ObjectAnimator objectAnimator;
    private ValueAnimator progressAnimator;

    public DynamicProgressBar(Context context) {
        super(context);
        startColor = ContextCompat.getColor(context, R.color.ota_progress_start_color);
        endColor = ContextCompat.getColor(context, R.color.ota_progress_end_color);
        init();
    }

    public DynamicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled inside init(TypedArray) after the attributes are read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar, 0, 0);
        init(typedArray);
    }

    public DynamicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar, defStyleAttr, 0);
        init(typedArray);
    }

    private void init(TypedArray typedArray) {
        if (typedArray != null) {
            mMax = typedArray.getInt(R.styleable.DynamicProgressBar_max, 100);
            mMin = typedArray.getInt(R.styleable.DynamicProgressBar_min, 0);
            // Falls back to the same colour resources the one-argument constructor uses.
            startColor = typedArray.getColor(R.styleable.DynamicProgressBar_gradientFromColor, ContextCompat.getColor(getContext(), R.color.ota_progress_start_color));
            endColor = typedArray.getColor(R.styleable.DynamicProgressBar_gradientEndColor, ContextCompat.getColor(getContext(), R.color.ota_progress_end_color));
            typedArray.recycle();
        }
        init();
    }

    private void init() {
        //默认动画色
        animStartColor = Color.parseColor("#D0FFFFFF");
        animEndColor = Color.parseColor("#40FFFFFF");
        initBackgroundPaint();
        initProgressPaint();
        initFlowPaint();
    }

    public void setSupportAnim(boolean supportAnim) {
        isSupportAnim = supportAnim;
    }

    /**
     * 初始化画笔 并设置默认样式
     */
    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ThingTheme.INSTANCE.B1().getN7());
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(1);
    }

    public void setDefaultBackgroundPaint() {
        backgroundPaint.setColor(ThingTheme.INSTANCE.B1().getN7());
        invalidate();
    }

    public void setErrorBackground() {
        // Theme colour M2 at 0.1 alpha, replacing the theme background until
        // setDefaultBackgroundPaint is called.
        int color = ColorUtil.INSTANCE.colorWithAlpha(ThingTheme.INSTANCE.getM2(), 0.1F);
        backgroundPaint.setColor(color);
        invalidate();
    }

    private void initFlowPaint() {
        flowPaint = new Paint();
        flowPaint.setStyle(Paint.Style.FILL);
        flowPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * @param color 动画渐变色
     */
    public void setAnimStartColor(int color) {
        animStartColor = color;
    }

    public void setAnimEndColor(int color) {
        animEndColor = color;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public int getMax() {
        return mMax;
    }

    public void setGradientColor(int startColor, int endColor) {
        // Uses the current mWidth and mHeight, so a call before layout builds a zero-width
        // gradient; onSizeChanged rebuilds it with the stored colours.
        this.startColor = startColor;
        this.endColor = endColor;
        LinearGradient linearGradient = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding,
                mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT); //渐变色环绕
        progressPaint.setShader(linearGradient);
    }

    /**
     * @param progress 默认min value = 0
     */
    public void setCurrentProgress(final int progress) {
        // setFlowAnim returns early while progress is 0, so the call in each frame below creates
        // the animator once progress moves off 0.
        if (isSupportAnim) {
            setFlowAnim();
        }
        if (progressAnimator != null) {
            // Cancelling first stops two animators writing mProgress. The new one starts from
            // wherever the old one left the value.
            progressAnimator.cancel();
        }
        // Example: from 20 to 60, the value steps through the ints in between over 700 ms.
        progressAnimator = ValueAnimator.ofInt(mProgress, progress);
        progressAnimator.setDuration(700);
        progressAnimator.setTarget(mProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                if (isSupportAnim) {
                    setFlowAnim();
                    // Stretches the band's travel to the target progress, not the current frame's
                    // value.
                    updateAnimLen(progress);
                }

                // postInvalidate is used because it can be called from any thread.
                postInvalidate();
            }
        });
        progressAnimator.start();

    }

    public int getProgress() {
        return mProgress;
    }

    public void setMin(int min) {
        mMin = min;
    }

    public int getMin() {
        return mMin;
    }

    /**
     * 设置animator
     */

    public void setFlowAnim() {

        // Skips creation when progress is 0, an animator already exists, or the view has not been
        // sized.
        if (mProgress == 0)
            return;
        if (objectAnimator != null) {
            return;
        }
        if (flowRect == null)
            return;

        L.d("rect", "maxAnimLen:" + (mWidth / (mMax - mMin)) * mProgress + " width:" + mWidth);
        if (objectAnimator == null) {
            // Float step: with width 350 and range 0..100 each step is 3.5 px, so progress 50
            // ends at 175.
            objectAnimator = ObjectAnimator.ofFloat(flowRect, "location", 0, ((float) mWidth / (mMax - mMin) * (mProgress - mMin)));

        }
        L.d("rect", "flowRect left:" + flowRect.left + "  right:" + flowRect.right);
        // Restarts from 0 every second, so the band keeps sweeping from the left edge.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A fixed radius of 100 centred on the band's midpoint, mirrored outside that
                // radius.
                radialGradient = new RadialGradient((flowRect.left + flowRect.right) / 2, mHeight / 2f, 100, animStartColor, animEndColor, Shader.TileMode.MIRROR);
                postInvalidate();
            }
        });
    }

    private void updateAnimLen(int progress) {

        // Same float step as the animator: width / (max - min), times the target progress above
        // the minimum.
        float maxLen = (float) mWidth / (mMax - mMin) * (progress - mMin);
        if (objectAnimator != null) {
            // Changing the values on a running animator changes the travel for the frames that
            // follow.
            objectAnimator.setFloatValues(0, maxLen);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        LinearGradient linearGradient = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding,
                mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
        // A new zero-width band replaces the old one. Any existing animator still targets the old
        // band, so it is cancelled and rebuilt below.
        flowRect = new AnimRectF(0, 0, 0, mHeight);
        // Cleared so the next onDraw rebuilds the background at the new size.
        rectF = null;
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
            setFlowAnim();
        }

    }

    public void stopAnim() {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            // end() jumps to the final value; clearing the field lets the next setFlowAnim build a
            // new animator.
            objectAnimator.end();
        }
        objectAnimator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background rectangle is built on the first draw after each size change.
        if (rectF == null) {
            rectF = new RectF(0, 0, mWidth, mHeight);
        }
        // A corner radius of half the height gives the bar round ends.
        canvas.drawRoundRect(rectF, mHeight / 2, mHeight / 2, backgroundPaint);
        if (currentRect == null) {
            // The first draw and later draws use the same float step, width / (max - min).
            currentRect = new RectF(0, 0, (float) mWidth / (mMax - mMin) * (mProgress - mMin), mHeight);
        } else {
            currentRect.right = (float) mWidth / (mMax - mMin) * (mProgress - mMin);
        }
        // Example: width 350, min 0, max 100, progress 40 gives a fill right edge of 140.
        canvas.drawRoundRect(currentRect, mHeight / 2, mHeight / 2, progressPaint);
        if (isSupportAnim) {
            // Before the first flow frame the shader is null, so the band is drawn in the paint's
            // plain white.
            flowPaint.setShader(radialGradient);
            canvas.drawRect(flowRect, flowPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the endless flow animator so it stops invalidating a view that is no longer
        // attached.
        if (objectAnimator != null) {
            objectAnimator.end();
            objectAnimator = null;
        }
    }
}
