package com.calverex.smart.panel.newota.view;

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

import com.calverex.ota.R;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.ota.ui.kit.widget.AnimRectF;
import com.calverex.smart.theme.ThingTheme;

/**
 * Rounded progress bar with a gradient fill and an optional repeating white highlight that sweeps
 * from the left edge to the current progress end.
 */
public class DynamicProgressBar extends View {

    private RectF rectF;
    private RectF currentRect;

    private AnimRectF flowRect;
    private int startColor;
    private int endColor;
    private int leftPadding = 0;
    private int rightPadding = 0;
    private Paint progressPaint;
    private Paint backgroundPaint;

    private Paint flowPaint;
    private int animStartColor;
    private int animEndColor;
    private int mWidth;
    private int mHeight;

    private volatile int mProgress ;

    private RadialGradient radialGradient;

    private int mMax = 100;
    private int mMin = 0;

    private boolean isSupportAnim = true;

    ObjectAnimator objectAnimator;

    public DynamicProgressBar(Context context) {
        super(context);
        init();
    }

    public DynamicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DynamicProgressBar,
                0, 0));
    }

    public DynamicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DynamicProgressBar,
                defStyleAttr, 0));
    }

    /**
     * Reads max, min and gradient colors from the styled attributes and recycles the array before
     * the shared paint setup runs. Without attributes, the colors stay 0 (transparent) until
     * setGradientColor is called.
     */
    private void init(TypedArray a){
        if(a != null){
            int max = a.getInt(R.styleable.DynamicProgressBar_max, 100);
            mMax = max;
            mMin = a.getInt(R.styleable.DynamicProgressBar_min, 0);
            startColor = a.getColor(
                    R.styleable.DynamicProgressBar_gradientFromColor,
                    ContextCompat.getColor(getContext(),R.color.ota_progress_start_color));
            endColor = a.getColor(
                    R.styleable.DynamicProgressBar_gradientEndColor,
                    ContextCompat.getColor(getContext(),R.color.ota_progress_end_color));
            a.recycle();
        }
        init();
    }
    private void init(){
        animStartColor = Color.parseColor("#D0FFFFFF");
        animEndColor = Color.parseColor("#40FFFFFF");
        //Set the painting pen.
        initBackgroundPaint();
        initProgressPaint();
        initFlowPaint();
    }

    public void setSupportAnim(boolean supportAnim) {
        isSupportAnim = supportAnim;
    }

    private void initProgressPaint(){
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initBackgroundPaint(){
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ThingTheme.INSTANCE.B1().getN7());
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(1f);
    }
    private void initFlowPaint(){
        flowPaint = new Paint();
        flowPaint.setStyle(Paint.Style.FILL);
        flowPaint.setColor(Color.parseColor("#FFFFFF"));
    }
    public void setAnimStartColor(int animStartColor) {
        this.animStartColor = animStartColor;
    }

    public void setAnimEndColor(int animEndColor) {
        this.animEndColor = animEndColor;
    }

    public void setMax(int max) {
        mMax = max;

    }

    public int getMax(){
        return mMax;
    }

    /**
     * Set the progress gradient, running horizontally from startColor to endColor across the bar width.
     * @param startColor current start color.
     * @param endColor current end color.
     */
    public void setGradientColor(int startColor,int endColor){
        this.startColor = startColor;
        this.endColor = endColor;
        // The gradient is laid out from the current mWidth and mHeight. Before the first layout
        // both are 0, and onSizeChanged later replaces this shader with one built from the stored
        // start and end colors.
        LinearGradient linearGradient = new LinearGradient(
                leftPadding,
                mHeight / 2,
                (mWidth - rightPadding),
                mHeight / 2,
                startColor,
                endColor,
                Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
    }

    private ValueAnimator progressAnimator;
    /**
     * Set the current progress of the progress, and trigger an animation to draw the execution line in the progress.
     * @param progress target progress value.
     */
    public void setCurrentProgress(final int progress){
        if (isSupportAnim) {
            setFlowAnim();
        }
        // The animation starts from mProgress rather than from mMin, so a lower target makes the
        // bar shrink back.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(mProgress,progress);
        progressAnimator.setDuration(700);
        progressAnimator.setTarget(mProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               mProgress = (int) animation.getAnimatedValue();
                if (isSupportAnim) {
                    setFlowAnim();
                    // The sweep length follows the value on this frame, so the highlight stays
                    // within the fill while the bar is growing.
                    updateAnimLen(mProgress);
                }
               postInvalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * Get the progress
     * @return current progress value.
     */
    public int getProgress(){
        return mProgress;
    }

    /**
     * Set the minimum value of the progress, the default is 0.
     * @param min minimum progress value.
     */
    public void setMin(int min){
        this.mMin = min;
    }

    /**
     * Get the minimum value of the progress.
     */
    public int getMin(){
        return mMin;
    }

    /**
     * Start the repeating flow highlight that moves from the start of the bar to the current progress end.
     */
    public void setFlowAnim(){
        if(mProgress == 0){
            return;
        }
        if(objectAnimator!=null){
            return;
        }
        if(flowRect == null){
            return;
        }

        // The width is multiplied before dividing. For example, width 250 with range 0..100 gives
        // 125 px at progress 50. If mMax equals mMin, this divides
        // by zero.
        int maxAnimLen = mWidth * ( mProgress - mMin ) / ( mMax - mMin ) ;
        L.d("rect", "maxAnimLen:"+maxAnimLen+" width:"+mWidth);
        if(objectAnimator == null){
            // The "location" property is animated through a setter on AnimRectF. The sweep runs
            // from 0 to maxAnimLen, restarting each second without end.
            objectAnimator = ObjectAnimator.ofFloat(flowRect,"location",0,maxAnimLen);
        }
        L.d("rect", "flowRect left:"+flowRect.left+"  right:"+flowRect.right);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setDuration(1*1000);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The gradient is centered at the flow rect's horizontal middle. The y value is
                // the vertical middle of the bar.
                radialGradient = new RadialGradient(
                        ((flowRect.left+flowRect.right)/2), 
                        (mHeight / 2),
                        100,
                        animStartColor,
                        animEndColor,
                        Shader.TileMode.MIRROR
                );
                postInvalidate();
            }
        });

    }
    private void updateAnimLen(int progress){
        // Uses the same arithmetic as setFlowAnim, so the sweep ends where the fill ends.
        float maxAnimLen = mWidth * ( progress - mMin ) / ( mMax - mMin ) ;
        if(objectAnimator != null){
            objectAnimator.setFloatValues(0,maxAnimLen);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);

        // The size and the gradient shader must be refreshed here, because the gradient endpoints
        // depend on the measured width and height. flowRect is also first created here, which
        // enables setFlowAnim.
        mWidth = w;
        mHeight = h;
        LinearGradient linearGradient = new LinearGradient(
                leftPadding,
                mHeight / 2,
                (mWidth - rightPadding),
                mHeight / 2,
                startColor,
                endColor,
                Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
        if(flowRect == null){
            flowRect = new AnimRectF(0,0,0, mHeight);
        }else{
            flowRect.bottom = mHeight;
        }
    }

    public void stopAnim(){
        if(objectAnimator != null && objectAnimator.isRunning()){
            objectAnimator.end();
        }
        objectAnimator = null;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //Drawing progress bar background
        if(rectF== null){
            // The background rect is created once and is resized to the current view size on
            // each later draw.
            rectF = new RectF(0,0,mWidth , mHeight);
        }else{
            rectF.set(0,0,mWidth , mHeight);
        }
        canvas.drawRoundRect(rectF ,mHeight/2, mHeight/2, backgroundPaint);


        if(currentRect == null){
            // The fill width uses the same arithmetic as the flow animation, so full progress
            // reaches the right edge.
            currentRect = new RectF(0,0, mWidth * ( mProgress - mMin ) / ( mMax - mMin ), mHeight);
        }else{
            currentRect.right = mWidth * ( mProgress - mMin ) / ( mMax - mMin );
        }
        // draw progress bar
        canvas.drawRoundRect( currentRect , mHeight/2,mHeight/2, progressPaint);

        if (isSupportAnim) {
            // radialGradient stays null until the flow animator's first update, so the flow rect
            // is drawn in plain white until then.
            flowPaint.setShader(radialGradient);
            canvas.drawRect( flowRect, flowPaint);
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        // Ending the infinite animator on detach stops it from invalidating a view that is no
        // longer attached. The progress animator is not stopped here.
        super.onDetachedFromWindow();
        if(objectAnimator!=null){
            objectAnimator.end();
            objectAnimator = null;
        }
    }
}
