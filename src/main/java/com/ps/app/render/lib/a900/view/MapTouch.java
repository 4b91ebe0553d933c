/*
 * A View base that turns raw touch events into calls on an ordered list of OnMapTouchListener
 * objects and handles double taps itself. Down, second-finger down and lift events go to every
 * listener in list order; a move goes to the listeners in order until one returns true. A down
 * within 200 ms and 50 px of the previous stored one counts as a double tap and calls
 * repositionMap instead of notifying listeners. Every event is consumed, so the view keeps
 * receiving the rest of each gesture.
 */
package com.ps.app.render.lib.a900.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.ps.app.render.lib.a900.bean.LastTouchDownBean;

import java.util.ArrayList;
import java.util.List;

public class MapTouch extends View {
    private final static String TAG = "MapTouch";
    // The view's own touch handlers, added by its constructors; kept when the view is detached and
    // attached again.
    private List<OnMapTouchListener> mOnMapTouchListeners = new ArrayList<>();
    /**
     * Time and position of the last down that was not a double tap. It is created on the first
     * down, so the first tap can never be a double tap.
     */
    private LastTouchDownBean mLastTouchDownBean;

    public MapTouch(Context context) {
        this(context, null);
    }

    public MapTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = event.getX ();
        float cy = event.getY ();

        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever finger caused them.
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        Log.d(TAG, "event action:" + action + " ,PointerCount:" + event.getPointerCount());
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                long downTime = event.getDownTime();
                if (mLastTouchDownBean == null) {
                    mLastTouchDownBean = new LastTouchDownBean();
                } else {
                    //判断是不是双击
                    if (downTime - mLastTouchDownBean.mTime < 200
                            && Math.abs(mLastTouchDownBean.mX - cx) < 50
                            && Math.abs(mLastTouchDownBean.mY - cy) < 50) {
                        //双击事件
                        repositionMap();
                        // Listeners do not get this down, and the stored down stays the earlier
                        // one.
                        return true;
                    }
                }
                //更新按下时间
                mLastTouchDownBean.mTime = downTime;
                mLastTouchDownBean.mX = cx;
                mLastTouchDownBean.mY = cy;

                for (OnMapTouchListener onMapTouchListener : mOnMapTouchListeners) {
                    onMapTouchListener.onTouchDown(event);
                }
                break;
            }
            // 多个手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                for (OnMapTouchListener onMapTouchListener : mOnMapTouchListeners) {
                    onMapTouchListener.onTouchPointerDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (OnMapTouchListener onMapTouchListener : mOnMapTouchListeners) {
                    // The first listener that returns true claims the move, and the listeners
                    // after it are skipped.
                    if (onMapTouchListener.onTouchMove(event)){
                        break;
                    }
                }
                break;
            // 多个手指抬起
            case MotionEvent.ACTION_POINTER_UP:
                // 单个手指抬起
            case MotionEvent.ACTION_UP:
            // Cancel is reported through onTouchUp just like a lift, so listeners cannot tell the
            // two apart.
            case MotionEvent.ACTION_CANCEL:
                for (OnMapTouchListener onMapTouchListener : mOnMapTouchListeners) {
                    onMapTouchListener.onTouchUp(event);
                }
                break;
            default:
                break;
        }
        return true;
    }

    //刷新视图
    public void viewFlush() {
        // invalidate only schedules a redraw; onDraw runs later on the UI thread.
        invalidate();
    }


    public void addOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        // Null and already registered listeners are ignored, so each listener is called at most
        // once per event.
        if (onMapTouchListener != null && !mOnMapTouchListeners.contains(onMapTouchListener)) {
            mOnMapTouchListeners.add (onMapTouchListener);
        }
    }

    /**
     * Inserting at a smaller index puts the listener ahead in dispatch order, which matters for
     * moves; an index outside 0..size throws from ArrayList.add.
     */
    public void addOnMapTouchListener(int index, OnMapTouchListener onMapTouchListener) {
        if (onMapTouchListener != null && !mOnMapTouchListeners.contains(onMapTouchListener)) {
            mOnMapTouchListeners.add (index, onMapTouchListener);
        }
    }

    public void removeOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        if (onMapTouchListener != null) {
            mOnMapTouchListeners.remove(onMapTouchListener);
        }
    }

    /**
     * 恢复到初始位置
     */
    public void repositionMap() {

    }

    /**
     * A BitmapDrawable returns its own bitmap, and a vector drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size. Anything else, including a null drawable, throws
     * IllegalArgumentException.
     */
    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

}
