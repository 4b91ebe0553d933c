/*
 * Directional remote pad: four arrow areas and a centre button over a background that changes to
 * show which arrow is held. Touch listeners turn each press and release into calls on
 * OnControlModeListener: onTop, onLeft, onRight or onBottom on press, and onStop on release or
 * cancel. The host passes in the device state with setEquipmentState, and isController checks it
 * on every arrow press, so moves are sent only in states "0" and "7". The layout is inflated and
 * the listeners are wired in the constructor that takes AttributeSet, which Android uses when it
 * inflates this view from XML.
 */
package com.caldator.rg.sweeper.t8.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.rg.sweeper.R;

/**
 * 描述：手机遥控视图
 */
@SuppressWarnings("All")

public class T8ControlModeLayout extends RelativeLayout {

    private Context mContext;
    private View mView;

    private RelativeLayout background;
    private ImageView centre;
    private View top;
    private View left;
    private View right;
    private View bottom;

    /**
     * Null until setControlListener is called; presses still change the highlight without it.
     */
    private OnControlModeListener listener;

    /**
     * Last value passed to setEquipmentState; while it is still null, isController blocks every
     * arrow press.
     */
    private String equipmentState;
    private String cleanMode;
    private boolean isAutoClean;


    public T8ControlModeLayout(Context context) {
        super(context);
    }

    public T8ControlModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view and returns this view, so the lookups in initView
        // search its children.
        mView = inflate(getContext(), R.layout.layout_t8_control_mode, this);
        initView();
        initListener();
    }

    private void initView() {
        background = mView.findViewById(R.id.d7_control_mode_bg);
        centre = mView.findViewById(R.id.d7_control_mode_centre);
        top = mView.findViewById(R.id.d7_control_mode_top);
        left = mView.findViewById(R.id.d7_control_mode_left);
        right = mView.findViewById(R.id.d7_control_mode_right);
        bottom = mView.findViewById(R.id.d7_control_mode_bottom);
    }

    private void initListener() {
        // The centre tap does not go through isController, so it reaches the listener in any
        // state.
        centre.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCentreClick();
            }
        });
        // ACTION_UP and ACTION_CANCEL, such as when a parent steals the gesture, both send onStop
        // and clear the highlight.
        top.setOnTouchListener((v, event) -> {
            // Returning true for ACTION_DOWN claims the gesture, so the later UP and CANCEL events
            // for it arrive at this listener.
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    // A blocked press is still consumed, so its ACTION_UP later resets the
                    // background and sends onStop even though no move was sent.
                    if (isController()) {
                        return true;
                    }
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99996);
                    if (listener != null) {
                        listener.onTop();
                    }
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                    if (listener != null) {
                        listener.onStop();
                    }
                    break;
            }
            return true;
        });
        left.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    if (isController()) {
                        return true;
                    }
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99997);
                    if (listener != null) {
                        listener.onLeft();
                    }
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                    if (listener != null) {
                        listener.onStop();
                    }
                    break;
            }
            return true;
        });
        right.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    if (isController()) {
                        return true;
                    }
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99998);
                    if (listener != null) {
                        listener.onRight();
                    }
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                    if (listener != null) {
                        listener.onStop();
                    }
                    break;
            }
            return true;
        });
        bottom.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    if (isController()) {
                        return true;
                    }
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99995);
                    if (listener != null) {
                        listener.onBottom();
                    }
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                    if (listener != null) {
                        listener.onStop();
                    }
                    break;
            }
            return true;
        });


    }


    /**
     * Shows one centre icon for "sprial" and the other for every other mode, null included.
     */
    public void setCleanMode(String cleanMode) {
        this.cleanMode = cleanMode;
        centre.setImageResource("sprial".equals(cleanMode)
                ? R.drawable.lib_rg_sweeper_99993
                : R.drawable.lib_rg_sweeper_99994);
    }

    public void setEquipmentState(String equipmentState) {
        this.equipmentState = equipmentState;
    }

    public void setAutoClean(boolean autoClean) {
        isAutoClean = autoClean;
    }

    /**
     * Returns true after showing a toast when a move must not be sent, which is any state other
     * than "0" and "7", null included. States "4" and "5" each get their own message, and every
     * other blocked state gets a shared one.
     */
    private boolean isController() {
        if (!"0".equals(equipmentState) && !"7".equals(equipmentState)) {
            if (TextUtils.equals("4", equipmentState)) {
                ToastUtils.getDefaultMaker().show(getContext().getString(R.string.lib_rg_sweeper_t0_a_02_40));
            } else if ("5".equals(equipmentState)) {
                ToastUtils.showShort(R.string.lib_rg_sweeper_t0_a_00_30);
            } else {
                ToastUtils.showShort(R.string.lib_rg_sweeper_t0_a_00_23);
            }
            return true;
        }
        return false;
    }

    public void setControlListener(OnControlModeListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the UI thread from the touch and click handlers. Each accepted direction press is
     * followed by onStop once the finger lifts or the gesture is cancelled.
     */
    public interface OnControlModeListener {

        void onTop();

        void onLeft();

        void onRight();

        void onBottom();

        void onStop();

        void onCentreClick();
    }

}
