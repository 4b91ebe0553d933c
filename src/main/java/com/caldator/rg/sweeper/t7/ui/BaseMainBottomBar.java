/*
 * Abstract base for the swipeable bottom control bar of the main sweeper screen. The constructor
 * inflates the subclass layout, lets the subclass bind its views in initView, and registers
 * callbacks for upward and downward swipes. Touch dispatch tracks vertical travel, so a drag
 * longer than 100 pixels is taken away from the child buttons. Device state arrives through
 * setEquipmentState, which cancels any pending mRunnable and redraws through setCleanState.
 */
package com.caldator.rg.sweeper.t7.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.caldator.rg.sweeper.d7.utils.D7MoveGestureDetector;
import com.caldator.rg.sweeper.t7.activity.BaseSweeperMainActivity;

public abstract class BaseMainBottomBar extends LinearLayout {

    public static final String SWEEPER_T7_OPEN = "sweeper_t7_open";
    private boolean mIsIntercept = false;
    private Float mTouchStartY;
    public Handler mHandler;
    /**
     * The cast runs during construction, so the bar must be created with a BaseSweeperMainActivity
     * context; otherwise construction fails with ClassCastException.
     */
    public BaseSweeperMainActivity activity = (BaseSweeperMainActivity) getContext();
    public String equipmentState = "";
    public String mode = "";
    public String sweepOrMop = "";

    public BaseMainBottomBar(Context context) {
        this(context, null);
    }

    public BaseMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs here, inside the base constructor and before subclass field initializers.
        // Subclass fields assigned in initView must not also have initializers, or those would
        // overwrite them afterwards.
        inflate(getContext(), getLayout(), this);
        initView();
        slideListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves more than 100 pixels vertically from where it went down,
                // onInterceptTouchEvent returns true and later moves go to this layout instead of
                // the touched child. UP and CANCEL reset the flag for the next gesture.
                mIsIntercept = Math.abs(ev.getY() - mTouchStartY) > 100;
                break;
            case MotionEvent.ACTION_UP:
                mIsIntercept = false;
                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return mIsIntercept;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public abstract void setOpenBottomBar(boolean isOpen);

    public void setEquipmentState(String code) {
        equipmentState = code;
        // setHandler must have been called first. Removing mRunnable cancels a pending delayed
        // redraw, so the reported state takes over at once.
        mHandler.removeCallbacks(mRunnable);
        setCleanState();
    }

    public void setMode(String mode){
        this.mode = mode;
    }

    protected abstract void setCleanState();

    protected abstract void onTopMove();

    protected abstract void onBottomMove();

    public Runnable mRunnable = this::setCleanState;

    private void slideListener() {
        D7MoveGestureDetector gestureDetector = new D7MoveGestureDetector(getContext(), this);
        gestureDetector.setPopClickListener(new D7MoveGestureDetector.OnScrollListener() {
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
