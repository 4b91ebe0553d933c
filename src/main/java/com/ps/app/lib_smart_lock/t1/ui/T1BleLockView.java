/*
 * Draws a round Bluetooth lock button whose background, icon and hold-to-act gesture follow the
 * lock state held by the T1MsgUtil singleton. The constructor inflates a layout holding a
 * ViewFlipper and applies the current state, then registers the view as a MsgListener so later
 * state callbacks swap the background drawable and flipper page. Pressing inside the circle starts
 * a 500 ms ValueAnimator whose angle dispatchDraw paints as a white arc; only a full 360° sweep
 * sends a lock command, and lifting or leaving the circle earlier cancels it. mSmartLockState
 * caches the last applied state so repeated onLock/onUnLock calls do nothing, and mIsInitLockState
 * lets the lock GIFs play only after a first state has been shown.
 */
package com.ps.app.lib_smart_lock.t1.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockState;
import com.ps.app.lib_smart_lock.t1.utils.MsgListener;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.utils.T1Util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class T1BleLockView extends LinearLayout implements MsgListener {
    private final ImageView mIv_ble_state_lock;
    private ViewFlipper mView_flipper;
    private ImageView mIv_ble_state_loading;
    private ImageView iv_ble_state_not_line;

    private ObjectAnimator mAnimator;
    private float mCenterX,mCenterY;
    private float mRadius;
    private int mWidth, mHeight;
    /**
     * Becomes true after the first onLock or onUnLock change is applied; while false, those
     * methods show the static image instead of the GIF.
     */
    private boolean mIsInitLockState;
    private BleDrawable mOfflineBleDrawable;
    private BleDrawable mOnlineBleDrawable;
    private BleDrawable mUnlockBleDrawable;
    private Paint mPaint;
    /**
     * Arc sweep in degrees, from 0 to 360; 0 hides the arc in dispatchDraw.
     */
    private float mProgress;
    private ValueAnimator mValueAnimator;
    /**
     * Gates the hold animation in startTouchAnimation, and when false a release inside the circle
     * asks the singleton to connect.
     */
    private boolean mIsOnline;
    /**
     * Last state this view applied; onLock/onUnLock compare it with the singleton's state to skip
     * repeats, and the delayed GIF runnables check it before swapping in the static image.
     */
    private SmartLockState mSmartLockState;
    private boolean mIsShowTip = false;

    public T1BleLockView(Context context) {
        this(context, null);
    }

    public T1BleLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public T1BleLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.layout_smart_lock_t1_main_ble_view,this);
        mView_flipper = findViewById(R.id.view_flipper);
        mIv_ble_state_loading = findViewById(R.id.iv_ble_state_loading);
        iv_ble_state_not_line = findViewById(R.id.iv_ble_state_not_line);
        iv_ble_state_not_line.setImageResource(CheckDevice.IS_SUB ? R.drawable.svg_smart_lock_t1_not_line_dis : R.drawable.svg_smart_lock_t1_bluetooth_breakoff);
        // The loading spinner turns once every 500 ms and repeats from construction until the
        // view is detached, starting again when it is attached.
        mAnimator = ObjectAnimator.ofFloat(mIv_ble_state_loading, "rotation", 0f, 360f);
        mAnimator.setDuration(500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.start();
        mIv_ble_state_lock = findViewById(R.id.iv_ble_state_lock);
        mOfflineBleDrawable = new BleDrawable(getContext(),getResources().getColor(R.color.lib_smart_lock_offline_start_color),getResources().getColor(R.color.lib_smart_lock_offline_end_color),false);
        mOnlineBleDrawable = new BleDrawable(getContext(),getResources().getColor(R.color.lib_smart_lock_online_start_color),getResources().getColor(R.color.lib_smart_lock_online_end_color),true);
        mUnlockBleDrawable = new BleDrawable(getContext(),getResources().getColor(R.color.lib_smart_lock_unlock_start_color),getResources().getColor(R.color.lib_smart_lock_unlock_end_color),true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels, so the arc has the same physical thickness on
        // any screen density.
        mPaint.setStrokeWidth(dip2px(context, 3));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mValueAnimator=new ValueAnimator();
        mValueAnimator.setFloatValues(0, 360);
        // Each frame stores the animated angle and invalidates, so dispatchDraw repaints the arc
        // at the new sweep.
        ValueAnimator.AnimatorUpdateListener listener = animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        };
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(listener);
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel, so the exact 360 check separates
                // a completed hold from an aborted one; a cancel leaves the last partial angle and
                // sends nothing.
                if(mProgress==360){
                    // On T2 the request passes the negation of isUnLock(), so each hold flips the
                    // lock; other models always pass true.
                    if (T1Util.isT2()) {
                        T1MsgUtil.getInstance().ctrlLock(!T1MsgUtil.getInstance().isUnLock());
                    }else{
                        T1MsgUtil.getInstance().ctrlLock(true);
                    }
                    mIsShowTip = true;
                }
                // Resets the arc after a completed sweep; cancel on the already ended animator has
                // no further effect.
                stopTouchAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mValueAnimator.setDuration(500);
        // Initial value only; the branch below overwrites it through onLine or offLine, but the
        // UNLOCK branch keeps this value.
        mIsOnline = T1MsgUtil.getInstance().isBLEConnected();
        SmartLockState smartLockState = T1MsgUtil.getInstance().getSmartLockState();
        // mSmartLockState is still null here, so onLine's calls into onLock/onUnLock pass the
        // change check, and mIsInitLockState is false, so the static image is shown without a GIF.
        if(smartLockState==SmartLockState.OFFLINE){
            offLine();
        }else if(smartLockState==SmartLockState.CONNECTING){
            onConnecting();
        }else if(smartLockState==SmartLockState.ONLINE){
            onLine();
        }else if(smartLockState==SmartLockState.UNLOCK){
            switchIconState(2);
            setBackground(mUnlockBleDrawable);
            mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t1_kaisuo);
        }else{
            onLine();
        }
        LogUtils.d("sdfsfsdf"+smartLockState);
        T1MsgUtil.getInstance().addMapDataListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mProgress > 0) {
            // The arc starts at 12 o'clock (-90°) and runs clockwise by mProgress degrees on the
            // circle used for hit testing, drawn after the children so it sits on top.
            canvas.drawArc(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius, -90, mProgress, false, mPaint);
        }
    }


    /**
     * Cancelling first makes every press start a fresh sweep from 0, and nothing runs while
     * offline.
     */
    private void startTouchAnimation(){
        stopTouchAnimation();
        if(mIsOnline) {
            mValueAnimator.start();
        }
    }

    private void stopTouchAnimation() {
        // Cancel runs onAnimationEnd, where the partial angle stops mProgress from reaching the
        // command branch; zeroing progress afterwards hides the arc.
        mValueAnimator.cancel();
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spinner started in the constructor is still running on first attach; after a detach
        // cancelled it, this starts it again.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTouchAnimation();
        mAnimator.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch counts as inside when its straight-line distance to the centre is at most
        // mRadius; with width 400 the radius is 125.4, so x=300,y=200 (distance 100) is inside and
        // x=330,y=200 (distance 130) is outside.
        float touchX = event.getX();
        float touchY = event.getY();
        float disX = Math.abs(touchX - mCenterX);
        float disY = Math.abs(touchY - mCenterY);
        double distance = Math.sqrt(disX * disX + disY * disY);
        boolean isInner = distance <= mRadius;
        if(!isInner){
            // Any event outside the circle, including a finger sliding out, aborts the sweep; the
            // event is still consumed so the gesture stays with this view.
            stopTouchAnimation();
            return true;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // T2 can start a hold in any state, while other models ignore presses once the
                // lock reports UNLOCK.
                if(T1Util.isT2()) {
                    startTouchAnimation();
                }else if(T1MsgUtil.getInstance().getSmartLockState()!=SmartLockState.UNLOCK){
                    startTouchAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing before the 500 ms sweep ends aborts it; when offline, a tap inside the
                // circle instead requests a Bluetooth connection.
                stopTouchAnimation();
                if (!mIsOnline){
                    T1MsgUtil.getInstance().connect();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX=mWidth/2f;
        mCenterY=mHeight/2f;
        // The hit and arc radius is 0.95 × 0.66 = 0.627 of half the width; for a 400 px wide view
        // it is 200 × 0.627 = 125.4 px, and height is not used.
        mRadius=(mWidth/2f*0.95f)*0.66f;
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.75, 3 dp gives
        // 8.25 + 0.5 = 8.75, so 8 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onLine() {
        // T2 shows the actual lock state through onLock or onUnLock; other models show the online
        // background, flipper page 2 and the closed-lock image.
        if(T1Util.isT2()){
            if(T1MsgUtil.getInstance().isUnLock()){
                onUnLock();
            }else{
                onLock();
            }
        }else{
            LogUtils.d("onLine");
            setBackground(mOnlineBleDrawable);
            switchIconState(2);
            mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t1_guansuo);
        }
        mIsOnline = true;
    }

    @Override
    public void offLine() {
        LogUtils.d("offLine");
        setBackground(mOfflineBleDrawable);
        stopTouchAnimation();
        mIsOnline = false;
        switchIconState(0);
        // Recording the state here makes the next onLock or onUnLock see a change and redraw.
        mSmartLockState = T1MsgUtil.getInstance().getSmartLockState();
    }


    @Override
    public void onUnLocking() {
        LogUtils.d("onUnLocking");
        switchIconState(1);
        mSmartLockState = T1MsgUtil.getInstance().getSmartLockState();
    }

    @Override
    public void onLocking() {
        LogUtils.d("onLocking");
        switchIconState(1);
        mSmartLockState = T1MsgUtil.getInstance().getSmartLockState();
    }

    @Override
    public void onUnLock() {
        // Repeated callbacks for the state already applied are ignored.
        if(mSmartLockState!=T1MsgUtil.getInstance().getSmartLockState()){
            LogUtils.d("onUnLock");
            setBackground(mOnlineBleDrawable);
            switchIconState(2);

            // The GIF plays only when a state was shown before and the previous state was not
            // CONNECTING; on first display or right after reconnecting, the unlock visuals are set
            // directly.
            boolean b = mSmartLockState != SmartLockState.CONNECTING && mIsInitLockState;
            if (!b) {
                setBackground(mUnlockBleDrawable);
                mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t1_kaisuo);
            }else{
                Glide.with(getContext()).asGif().load(R.drawable.gif_smart_lock_t1_on_unlock).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Reflection reaches Glide's internal GifDecoder to sum every frame's
                        // delay, giving the length of one play; with the loop count set to 1, the
                        // runnable swaps in the static image just as the GIF ends. If any lookup
                        // fails, the trace is printed and no swap is scheduled.
                        Class<?> stateClas;
                        try {
                            Field state = GifDrawable.class.getDeclaredField("state");
                            state.setAccessible(true);
                            stateClas = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field frameLoaderField = stateClas.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Class<?> frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = frameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object object = gifDecoderField.get(frameLoaderField.get(state.get(resource)));
                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            //设置只播放一次
                            resource.setLoopCount(1);
                            int frameCount = resource.getFrameCount();
                            int delay = 0;
                            for (int i = 0; i < frameCount; i++) {
                                int frame_delay = (int) getDelay.invoke(object, i);
                                delay += frame_delay;
                            }
                            postDelayed(() -> {
                                // Skips the swap if the state changed while the GIF was playing.
                                if (mSmartLockState != SmartLockState.UNLOCK) {
                                    return;
                                }
                                setBackground(mUnlockBleDrawable);
                                mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t1_kaisuo);
                            },delay);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still put the GIF into the ImageView.
                        return false;

                    }
                }).into(mIv_ble_state_lock);
            }

            // On T2 a toast shows on every applied unlock, the first one included, unlike onLock.
            if(T1Util.isT2()) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_10);
                mIsShowTip = false;
            }
            mIsInitLockState = true;
            // The delayed runnable reads this value later, so it must be updated in every path
            // through this branch.
            mSmartLockState = T1MsgUtil.getInstance().getSmartLockState();
        }
    }

    @Override
    public void onLock() {
        if(mSmartLockState!=T1MsgUtil.getInstance().getSmartLockState()){
            LogUtils.d("onLock");
            switchIconState(2);
            // The unlock background stays behind the lock GIF until the delayed runnable switches
            // to the online background.
            setBackground(mUnlockBleDrawable);
            boolean b = mSmartLockState != SmartLockState.CONNECTING && mIsInitLockState;
            if (!b) {
                setBackground(mOnlineBleDrawable);
                mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t1_guansuo);
            }else{
                Glide.with(getContext()).asGif().load(R.drawable.gif_smart_lock_t1_on_lock).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Class<?> stateClas;
                        try {
                            Field state = GifDrawable.class.getDeclaredField("state");
                            state.setAccessible(true);
                            stateClas = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field frameLoaderField = stateClas.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Class<?> frameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = frameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object object = gifDecoderField.get(frameLoaderField.get(state.get(resource)));
                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            //设置只播放一次
                            resource.setLoopCount(1);
                            int frameCount = resource.getFrameCount();
                            int delay = 0;
                            for (int i = 0; i < frameCount; i++) {
                                int frame_delay = (int) getDelay.invoke(object, i);
                                delay += frame_delay;
                            }
                            postDelayed(() -> {
                                // The locked visuals are applied only while the recorded state is
                                // still ONLINE.
                                if (mSmartLockState != SmartLockState.ONLINE) {
                                    return;
                                }
                                setBackground(mOnlineBleDrawable);
                                mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t1_guansuo);
                            },delay);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        return false;

                    }
                }).into(mIv_ble_state_lock);
            }
            // Unlike onUnLock, no toast appears for the first lock state shown after construction.
            if(mIsInitLockState && T1Util.isT2()){
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_81);
                mIsShowTip = false;
            }
            mIsInitLockState = true;
            mSmartLockState = T1MsgUtil.getInstance().getSmartLockState();
        }
    }

    @Override
    public void onConnecting() {
        LogUtils.d("onConnecting");
        // offLine stores the singleton's state again, so mSmartLockState ends as CONNECTING, which
        // makes the next onLock/onUnLock skip the GIF; the spinner page then replaces the offline
        // page that offLine selected.
        mSmartLockState = T1MsgUtil.getInstance().getSmartLockState();
        offLine();
        switchIconState(1);
    }

    private void switchIconState(int index) {
        // Pages are used as 0 offline, 1 connecting or lock/unlock in progress, 2 connected.
        mView_flipper.setDisplayedChild(index);
    }
}
