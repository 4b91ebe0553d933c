/*
 * Base class for a bottom bar view placed on the sweeper main screen. The constructor casts its
 * context to BaseSweeperMainActivity, inflates the subclass layout, calls initView, and then
 * attaches a D7MoveGestureDetector whose top and bottom callbacks reach onTopMove and
 * onBottomMove. The setters store device fields; setElectricity and setEquipmentState redraw
 * through setCleanState, and setEquipmentState also removes any pending mRunnable from mHandler,
 * so setHandler must be called first. Touch dispatch tracks vertical travel so that the bar takes
 * over a drag from its children once the drag passes 100 px.
 */
package com.caldator.rg.sweeper.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.caldator.rg.sweeper.d7.utils.D7MoveGestureDetector;

/**
 * @Description: sweeper bottom bar
 */

abstract public class BaseMainBottomBar extends LinearLayout {
    private boolean mIsIntercept = false;
    private Float mTouchStartY;
    public String equipmentState = "", mode = "";
    public String sweepOrMop = "", waterBoxType = "";
    public int electricity = 0;
    public BaseSweeperMainActivity activity;
    public Handler mHandler;

    public static final String SWEEPER_830_OPEN = "sweeper_830_open";
    public static final String SWEEPER_850_OPEN = "sweeper_850_open";

    public BaseMainBottomBar(Context context) {
        this(context, null);
    }

    public BaseMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This throws ClassCastException if the view is created with any context that is not a
        // BaseSweeperMainActivity.
        activity = (BaseSweeperMainActivity) getContext();
        // getLayout and initView run inside the base constructor, before the subclass's own field
        // initializers run, so subclass fields set at declaration are not assigned yet at this
        // point.
        inflate(getContext(), getLayout(), this);
        initView();
        slideListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a down at y=200 and a move to y=310 give 110 > 100, so
                // onInterceptTouchEvent returns true and the children receive a cancel.
                mIsIntercept = Math.abs(event.getY() - mTouchStartY) > 100;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The flag is cleared at the end of each gesture, so the next gesture starts
                // without interception.
                mIsIntercept = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsIntercept;
    }

    abstract protected int getLayout();

    abstract protected void initView();

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * This is a deferred redraw; setEquipmentState removes any posted copy from mHandler before it
     * redraws directly.
     */
    public Runnable mRunnable = () -> setCleanState();

    abstract protected void setCleanState();

    public void setEquipmentState(String code) {
        equipmentState = code;
        // mHandler must already be set through setHandler, or this call fails.
        mHandler.removeCallbacks(mRunnable);
        setCleanState();
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setElectricity(int electricity) {
        this.electricity = electricity;
        setCleanState();
    }

    public void setSweepOrMop(String type) {
        sweepOrMop = type;
    }

    public void setWaterBoxType(String type) {
        waterBoxType = type;
    }


    protected abstract void onTopMove();

    protected abstract void onBottomMove();

    private void slideListener() {
        // The detector listens on this bar and forwards its top and bottom scroll callbacks to the
        // abstract hooks.
        D7MoveGestureDetector mg = new D7MoveGestureDetector(getContext(), this);
        mg.setPopClickListener(new D7MoveGestureDetector.OnScrollListener() {
            @Override
            public void onTop() {
                onTopMove();
            }

            @Override
            public void onBottom() {
                onBottomMove();
            }
        });
    }
}
