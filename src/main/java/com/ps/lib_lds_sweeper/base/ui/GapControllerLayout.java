/*
 * Wraps a GapControllerView direction pad, a background image and a start button, and relays each
 * pad event to an outer ControllerListener. Direction events also switch the background drawable
 * level (up 1, right 2, down 3, left 4), and cancel resets the level to 0 after notifying the
 * listener. The start button's selected state, set through setWorkStute, decides whether a tap
 * sends onStop or onWork.
 */
package com.ps.lib_lds_sweeper.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.ui.ControllerListener;

import skin.support.widget.SkinCompatRelativeLayout;

public class GapControllerLayout extends SkinCompatRelativeLayout implements ControllerListener {
    private GapControllerView mView_touch;
    private View mIv_start;
    private ImageView mIv_bg;

    public GapControllerLayout(Context context) {
        this(context, null);
    }

    public GapControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private ControllerListener listener;

    private void init(Context context) {
        inflate(context, R.layout.view_v100_gap_controller_layout, this);
        mView_touch = findViewById(R.id.view_touch);
        // The layout listens to the pad itself so it can change the background before passing each
        // event on.
        mView_touch.setListener(this);

        mIv_bg = findViewById(R.id.iv_bg);

        mIv_start = findViewById(R.id.iv_start);
        mIv_start.setOnClickListener(v -> {
            // Selected means working: a tap while selected sends onStop, otherwise onWork. The tap
            // does not toggle the state, which only follows setWorkStute.
            if (v.isSelected()) {
                onStop();
            } else {
                onWork();
            }
        });
    }

    public void setLoop(boolean loop) {
        mView_touch.setLoop(loop);
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void setWorkStute(boolean isWorking) {
        // Sets the start button's selected state, which picks the event its next tap sends.
        mIv_start.setSelected(isWorking);
    }

    @Override
    public void onLeft() {
        mIv_bg.setImageLevel(4);
        if (listener != null) listener.onLeft();
    }

    @Override
    public void onRight() {
        mIv_bg.setImageLevel(2);
        if (listener != null) listener.onRight();
    }

    @Override
    public void onUp() {
        mIv_bg.setImageLevel(1);
        if (listener != null) listener.onUp();
    }

    @Override
    public void onDown() {
        mIv_bg.setImageLevel(3);
        if (listener != null) listener.onDown();
    }

    @Override
    public void onStop() {
        if (listener != null) listener.onStop();
    }

    @Override
    public void onWork() {
        if (listener != null) listener.onWork();
    }

    @Override
    public void onCancel() {
        if (listener != null) listener.onCancel();
        mIv_bg.setImageLevel(0);
    }
}
