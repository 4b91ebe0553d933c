/*
 * Shows a smart lock's Bluetooth state in one tappable view: a ViewFlipper switches between a
 * disconnected icon, a rotating spinner and the lock icon, and the background switches among three
 * BleDrawables. T3MsgUtil's singleton feeds it through the MsgListener callbacks: onLine, offLine,
 * onConnecting, onLocking/onUnLocking and onLock/onUnLock. mSmartLockState holds the last state
 * handled, so a repeated onLock or onUnLock is skipped. A shared main-thread Handler runs a 5 s
 * timeout after each locking request and applies the final icon once a one-shot GIF has played. A
 * tap connects when offline, otherwise asks the lock to flip its state.
 */
package com.ps.app.lib_smart_lock.t3.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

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
import com.ps.app.lib_smart_lock.t3.bean.SmartLockState;
import com.ps.app.lib_smart_lock.t3.utils.MsgListener;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.main.lib.utils.ClickUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 蓝牙锁状态视图
 * 状态有：
 * 已断开
 * 执行中（开锁中/关锁中）
 * 执行后——》已解锁/已关锁
 */
public class T3BleLockView extends LinearLayout implements MsgListener {
    /**
     * Centre and radius are set in onSizeChanged and read by dispatchDraw for the progress arc.
     */
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    /**
     * Sweep angle of the arc in degrees, 0 to 360, driven by mValueAnimator; 0 means no arc is
     * drawn.
     */
    private float mProgress;
    private ValueAnimator mValueAnimator;
    private int mWidth, mHeight;

    private ObjectAnimator mAnimator;
    /**
     * False until the first onLock/onUnLock gets past its duplicate check; while false, those
     * methods show the static icon instead of playing a GIF, and onLock shows no toast.
     */
    private boolean mIsInitLockState;
    private BleDrawable mOfflineBleDrawable;
    private BleDrawable mOnlineBleDrawable;
    private BleDrawable mUnlockBleDrawable;
    /**
     * Seeded from isDeviceConnected, then set by onLine/offLine; the click handler and
     * mOpenTimeout branch on it.
     */
    private boolean mIsOnline;
    private Paint mPaint;

    // 是否展示提示语
    private boolean mIsShowTip = false;
    private ImageView mIv_ble_state_lock;
    private ViewFlipper mView_flipper;
    private ImageView mIv_ble_state_loading;
    private ImageView iv_ble_state_not_line;
    /**
     * Last state applied, read from T3MsgUtil at the end of each callback; onLock/onUnLock compare
     * it with the current state to skip repeats and to tell whether the previous state was
     * CONNECTING.
     */
    private SmartLockState mSmartLockState;

    public T3BleLockView(Context context) {
        this(context, null);
    }

    public T3BleLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public T3BleLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER);
        inflate(context, R.layout.layout_smart_lock_t3_main_ble_view, this);
        mView_flipper = findViewById(R.id.view_flipper);
        mIv_ble_state_loading = findViewById(R.id.iv_ble_state_loading);
        iv_ble_state_not_line = findViewById(R.id.iv_ble_state_not_line);
        // The disconnected icon depends on CheckDevice.IS_SUB.
        iv_ble_state_not_line.setImageResource(CheckDevice.IS_SUB ? R.drawable.svg_smart_lock_t3_not_line_dis :  R.drawable.svg_smart_lock_t3_bluetooth_breakoff);
        // The spinner turns once every 500 ms without end; onDetachedFromWindow cancels it and
        // onAttachedToWindow starts it again.
        mAnimator = ObjectAnimator.ofFloat(mIv_ble_state_loading, "rotation",
                0f, 360f);
        mAnimator.setDuration(500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.start();

        mIv_ble_state_lock = findViewById(R.id.iv_ble_state_lock);
        // 背景样式
        mOfflineBleDrawable = new BleDrawable(getContext(), getResources().getColor(R.color.lib_smart_lock_offline_start_color),
                getResources().getColor(R.color.lib_smart_lock_offline_end_color), false);

        mOnlineBleDrawable = new BleDrawable(getContext(), getResources().getColor(R.color.lib_smart_lock_online_start_color),
                getResources().getColor(R.color.lib_smart_lock_online_end_color), true);

        mUnlockBleDrawable = new BleDrawable(getContext(), getResources().getColor(R.color.lib_smart_lock_unlock_start_color),
                getResources().getColor(R.color.lib_smart_lock_unlock_end_color), true);

        // 绘制画笔
        mPaint = new Paint();
        // 实例化画笔并打开抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置外环线的宽度
        mPaint.setStrokeWidth(dip2px(context, 3f));
        // 将画笔锁帽设置为圆形。
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // 值动画
        mValueAnimator = new ValueAnimator();
        // Sweeps the arc from 0 to 360 degrees in 500 ms, redrawing on every frame.
        mValueAnimator.setFloatValues(0, 360);
        ValueAnimator.AnimatorUpdateListener l = animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        };
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(l);
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also ends the animator, so only a run that reached the full 360 degrees
                // marks the view busy; either way the arc is then cleared.
                if (mProgress == 360) {
                    mIsShowTip = true;
                }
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

        // Builds the initial look from T3MsgUtil's current state; the UNLOCK branch sets the
        // unlocked icon directly instead of calling onUnLock, so mSmartLockState stays null and
        // mIsInitLockState stays false.
        mIsOnline = (T3MsgUtil.getInstance().isDeviceConnected());
        SmartLockState state = T3MsgUtil.getInstance().getSmartLockState();
        if (state == SmartLockState.OFFLINE) {
            offLine();
        }else if (state == SmartLockState.CONNECTING) {
            onConnecting();
        }else if (state == SmartLockState.ONLINE) {
            onLine();
        }else if (state == SmartLockState.UNLOCK) {
            switchIconState(2);
            setBackground(mUnlockBleDrawable);
            mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t3_kaisuo);
        }else {
            onLine();
        }
        LogUtils.d("sdfsfsdf" + state);
        // From here on T3MsgUtil drives this view through the MsgListener callbacks.
        T3MsgUtil.getInstance().addMapDataListener(this);

        // Fast repeated taps are dropped; when offline a tap only starts a connection, and when
        // online it requests the opposite of the current lock state, e.g. locked gives
        // ctrlLock(true).
        setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!mIsOnline) {
                T3MsgUtil.getInstance().connect();
                return;
            }
            if (!mIsShowTip) {
                mIsShowTip = true;
                T3MsgUtil.getInstance().ctrlLock(!T3MsgUtil.getInstance().isUnLock());
            }
        });

    }

    /**
     * Holds the locking timeout and the post-GIF updates; offLine clears everything pending on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // 绘制进度圆弧
        if (mProgress > 0) {
            // Drawn after the children so the arc lies on top, starting at 12 o'clock (-90) and
            // running clockwise for mProgress degrees.
            canvas.drawArc(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius,
                    mCenterY + mRadius, -90, mProgress, false, mPaint);
        }
    }

    /**
     * Restarts the arc from zero, but only while online.
     */
    private void startTouchAnimation() {
        stopTouchAnimation();
        if (mIsOnline) {
            mValueAnimator.start();
        }

    }

    /**
     * Cancelling first and then zeroing the progress leaves no arc on the next draw.
     */
    private void stopTouchAnimation() {
        mValueAnimator.cancel();
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mCenterX = mWidth / 2f;
        mCenterY = mHeight / 2f;
        // Radius is 0.95 × 0.66 of half the width, e.g. width 300 gives 150 × 0.627 = 94.05 px;
        // height does not affect it.
        mRadius = mWidth / 2f * 0.95f * 0.66f;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onLine() {
        // Connecting is reported through whichever of onUnLock or onLock matches the current lock
        // state.
        if (T3MsgUtil.getInstance().isUnLock()) {
            onUnLock();
        }else {
            onLock();
        }
        mIsOnline = (true);
    }

    @Override
    public void offLine() {
        LogUtils.d("offLine");
        if (mHandler != null) {
            // Removes the pending timeout and any post-GIF update so neither can replace the
            // offline look afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }
        setBackground(mOfflineBleDrawable);
        stopTouchAnimation();
        mIsOnline = (false);
        switchIconState(0);
        mSmartLockState = T3MsgUtil.getInstance().getSmartLockState();
    }

    @Override
    public void onUnLocking() {
        LogUtils.d("onUnLocking");
        /**
         * 解锁中
         * 开锁中
         */
        switchIconState(1);
        // The spinner stays up until onLock/onUnLock cancels mOpenTimeout; if neither arrives
        // within 5 s, the timeout restores the view.
        mSmartLockState = T3MsgUtil.getInstance().getSmartLockState();
        if (mHandler != null) {
            mHandler.postDelayed(mOpenTimeout, 5000);
        }

    }

    @Override
    public void onLocking() {
        LogUtils.d("onLocking");
        /**
         * 关锁中
         */
        switchIconState(1);
        mSmartLockState = T3MsgUtil.getInstance().getSmartLockState();
        if (mHandler != null) {
            mHandler.postDelayed(mOpenTimeout, 5000);
        }

    }

    @Override
    public void onUnLock() {
        // The timeout is cancelled even when the rest is skipped as a repeat.
        if (mHandler != null) {
            mHandler.removeCallbacks(mOpenTimeout);
        }
        if (mSmartLockState == T3MsgUtil.getInstance().getSmartLockState()) {
            return;
        }
        LogUtils.d("onUnLock");
        setBackground(mOnlineBleDrawable);
        switchIconState(2);


        // mSmartLockState still holds the previous state here, so an unlock that follows a
        // reconnect, or the first one after creation, skips the GIF.
        if (mSmartLockState != SmartLockState.CONNECTING && mIsInitLockState) {
            Glide.with(getContext()).asGif().load(R.drawable.gif_smart_lock_t3_on_unlock).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                    Field state;
                    try {
                        // 通过反射获取decoder并获取每帧的时间
                        state = GifDrawable.class.getDeclaredField("state");
                        state.setAccessible(true);
                        Field frameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState")
                                .getDeclaredField("frameLoader");
                        frameLoader.setAccessible(true);
                        Field gifDecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                                .getDeclaredField("gifDecoder");
                        gifDecoder.setAccessible(true);
                        Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                        Object gifDecoderObject = gifDecoder.get(frameLoader.get(state.get(resource)));
                        Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                        getDelayMethod.setAccessible(true);
                        // 设置只播放一次
                        resource.setLoopCount(1);
                        int totalDuration = 0;
                        // Frame delays are summed so the final icon appears when the single play
                        // ends, e.g. 20 frames of 50 ms post the update after 1000 ms.
                        for (int i = 0, len = resource.getFrameCount(); i < len; i++) {

                            // 累加每帧动画的播放时间
                            totalDuration += (int) getDelayMethod.invoke(gifDecoderObject, i);
                        }
                        if (mHandler != null) {
                            mHandler.postDelayed(() -> {
                                /**
                                 * 解锁后
                                 */
                                setBackground(mUnlockBleDrawable);
                                mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t3_kaisuo);
                                mIsShowTip = false;
                            },totalDuration);
                        }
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

                    // Returning false lets Glide show the GIF in mIv_ble_state_lock.
                    return false;
                }
            }).into(mIv_ble_state_lock);
        } else {
            setBackground(mUnlockBleDrawable);
            mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t3_kaisuo);
            mIsShowTip = false;
        }
        // The unlock toast appears on every unlock that passes the duplicate check, including the
        // first; onLock shows its toast only after initialisation.
        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_01_10);
        mIsInitLockState = true;
        mSmartLockState = T3MsgUtil.getInstance().getSmartLockState();
    }



    @Override
    public void onLock() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mOpenTimeout);
        }
        // Same repeat check as onUnLock: a callback for a state that has already been applied
        // changes nothing.
        if (mSmartLockState == T3MsgUtil.getInstance().getSmartLockState()) {
            return;
        }
        LogUtils.d("onLock");
        switchIconState(2);
        // While the lock GIF plays, the unlocked background stays; the locked background is set
        // when the GIF ends.
        setBackground(mUnlockBleDrawable);
        if (mSmartLockState != SmartLockState.CONNECTING && mIsInitLockState) {
            Glide.with(getContext()).asGif().load(R.drawable.gif_smart_lock_t3_on_lock).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    Field state;
                    try {
                        // 通过反射获取decoder并获取每帧的时间
                        state = GifDrawable.class.getDeclaredField("state");
                        state.setAccessible(true);
                        Field frameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState")
                                .getDeclaredField("frameLoader");
                        frameLoader.setAccessible(true);
                        Field gifDecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                                .getDeclaredField("gifDecoder");
                        gifDecoder.setAccessible(true);
                        Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                        Object gifDecoderObject = gifDecoder.get(frameLoader.get(state.get(resource)));
                        Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                        getDelayMethod.setAccessible(true);
                        // 设置只播放一次
                        resource.setLoopCount(1);
                        int totalDuration = 0;
                        for (int i = 0, len = resource.getFrameCount(); i < len; i++) {

                            // 累加每帧动画的播放时间
                            totalDuration += (int) getDelayMethod.invoke(gifDecoderObject, i);
                        }
                        if (mHandler != null) {
                            mHandler.postDelayed(() -> {
                                /**
                                 * 关锁后
                                 */
                                mIsShowTip = false;
                                setBackground(mOnlineBleDrawable);
                                mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t3_guansuo);
                            },totalDuration);

                        }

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
        } else {
            setBackground(mOnlineBleDrawable);
            mIv_ble_state_lock.setImageResource(R.drawable.img_smart_lock_t3_guansuo);
            mIsShowTip = false;
        }
        if (mIsInitLockState) {
            ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_81);
        }
        mIsInitLockState = true;
        mSmartLockState = T3MsgUtil.getInstance().getSmartLockState();
    }


    /**
     * 开关锁超时处理
     */
    private final Runnable mOpenTimeout = () -> {
        mIsShowTip = false;
        if (mIsOnline) {
            switchIconState(2);
        }else {
            offLine();
        }
    };

    @Override
    public void onConnecting() {
        LogUtils.d("onConnecting");
        // Recording CONNECTING makes the next onLock/onUnLock skip its GIF; offLine reads the
        // state again, then the spinner replaces the disconnected icon that offLine set.
        mSmartLockState = T3MsgUtil.getInstance().getSmartLockState();
        offLine();
        switchIconState(1);
    }

    private void switchIconState(int state) {
        // 0  "蓝牙断开连接"
        //1  加载
        //2  锁的状态

        mView_flipper.setDisplayedChild(state);
    }
}
