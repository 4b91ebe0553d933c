/*
 * A direction pad view for the sweeper: four arrow touch areas and a centre button forward presses
 * to an OnControlModeListener. Pressing an arrow first has to pass the equipment-state gate in
 * isController. It then swaps the shared background drawable to that arrow's highlight and calls
 * the matching callback. Lifting or cancelling restores the neutral drawable and calls onStop. The
 * host must push the current state through setEquipmentState and register a listener, because the
 * gates and callbacks read those fields at touch time.
 */
package com.caldator.rg.sweeper.t7.ui;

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
 * Desc: 十点控制方向的按键
 */
public class T7ControlModeLayout extends RelativeLayout {
    /**
     * Root returned by inflate with this layout as parent, so it is this view itself and
     * findViewById searches the inflated children.
     */
    private View mView;

    private ImageView centre;

    /**
     * One shared view whose drawable shows which arrow is held; each arrow and the neutral state
     * use their own drawable.
     */
    private RelativeLayout background;

    private View top;
    private View left;
    private View right;
    private View bottom;
    private String cleanMode;
    /**
     * Null until setEquipmentState is called, which isController treats as no blocking state.
     */
    private String equipmentState;
    /**
     * While null, presses neither change the highlight nor send anything.
     */
    private OnControlModeListener listener;

    public T7ControlModeLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the child views and listeners;
     * setCleanMode and the handlers need those views.
     */
    public T7ControlModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(getContext(), R.layout.layout_t7_control_mode, this);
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
        centre.setOnClickListener(view -> {
            // Only charging and charge_done block the centre button here; the sleep and error
            // states checked by isController do not apply to it.
            if (TextUtils.equals(equipmentState, "charging") || TextUtils.equals(equipmentState, "charge_done")) {
                ToastUtils.getDefaultMaker().show(getContext().getString(R.string.lib_rg_sweeper_t0_a_02_51));
                return;
            }
            if (listener != null) {
                listener.onCentreClick();
                // Reads equipmentState after onCentreClick returns: spot_clean picks drawable
                // 00010, and every other state, null included, picks 00009.
                if (TextUtils.equals(equipmentState, "spot_clean")) {
                    centre.setImageResource(R.drawable.lib_rg_sweeper_00010);
                } else {
                    centre.setImageResource(R.drawable.lib_rg_sweeper_00009);
                }

            }
        });

        top.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A refused press shows a toast and leaves the neutral drawable. The handler
                    // still returns true, so the following UP or CANCEL arrives and sends onStop
                    // anyway.
                    if (isController(true)) {
                        if (listener != null) {
                            background.setBackgroundResource(R.drawable.lib_rg_sweeper_99996);
                            listener.onTop();
                        }
                    }
                    break;
                // Release and cancel both reset the highlight and send onStop, whatever the
                // current state.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                        listener.onStop();
                    }
                    break;
            }

            // Consuming every event keeps this view the target of the whole gesture; returning
            // false on ACTION_DOWN would stop UP and CANCEL from reaching it.
            return true;
        });


        // Same press and release pattern as the top arrow, with its own highlight drawable and
        // onLeft.
        left.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isController(true)) {
                        if (listener != null) {
                            background.setBackgroundResource(R.drawable.lib_rg_sweeper_99997);
                            listener.onLeft();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                        listener.onStop();
                    }
                    break;
            }
            return true;
        });

        right.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isController(true)) {
                        if (listener != null) {
                            background.setBackgroundResource(R.drawable.lib_rg_sweeper_99998);
                            listener.onRight();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                        listener.onStop();
                    }
                    break;
            }

            return true;
        });

        bottom.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isController(true)) {
                        if (listener != null) {
                            background.setBackgroundResource(R.drawable.lib_rg_sweeper_99995);
                            listener.onBottom();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        background.setBackgroundResource(R.drawable.lib_rg_sweeper_99999);
                        listener.onStop();
                    }
                    break;
            }

            return true;
        });
    }


    /**
     * Checks run in order: sleep, then charging or charge_done, then err or err2. With
     * isShowToast, the first match shows its toast and returns false; without it, the same result
     * comes back silently. Example: "err2" passes the first two checks, hits isErr, toasts 02_50
     * and returns false. Null or "spot_clean" matches nothing and returns true.
     */
    private boolean isController(boolean isShowToast) {
        boolean isCharging = TextUtils.equals("charging", equipmentState) || TextUtils.equals("charge_done", equipmentState);
        boolean isSleep = TextUtils.equals("sleep", equipmentState);
        boolean isErr = TextUtils.equals("err", equipmentState) || TextUtils.equals("err2", equipmentState);
        if (isShowToast) {
            if (isSleep) {
                ToastUtils.getDefaultMaker().show(getContext().getString(R.string.lib_rg_sweeper_t0_a_02_49));
                return false;
            }
            if (isCharging) {
                ToastUtils.getDefaultMaker().show(getContext().getString(R.string.lib_rg_sweeper_t0_a_00_30));
                return false;
            }
            if (isErr) {
                ToastUtils.getDefaultMaker().show(getContext().getString(R.string.lib_rg_sweeper_t0_a_02_50));
                return false;
            }
        }
        return !(isSleep || isCharging || isErr);
    }


    /**
     * "spiral" shows drawable 00009, and every other mode, null included, shows 00010; the mode is
     * also kept in cleanMode.
     */
    public void setCleanMode(String mode) {
        this.cleanMode = mode;
        if (TextUtils.equals(mode, "spiral")) {
            centre.setImageResource(R.drawable.lib_rg_sweeper_00009);
        } else {
            centre.setImageResource(R.drawable.lib_rg_sweeper_00010);
        }
    }

    public void setEquipmentState(String state) {
        // Only stores the state and redraws nothing; the value takes effect at the next press.
        this.equipmentState = state;
    }

    public void setControlListener(OnControlModeListener listener) {
        this.listener = listener;
    }

    /**
     * When a listener is set, onStop follows every release or cancel of an arrow, even when the
     * matching press was refused.
     */
    public interface OnControlModeListener {
        void onTop();

        void onRight();

        void onLeft();

        void onBottom();

        void onCentreClick();

        void onStop();

    }
}
