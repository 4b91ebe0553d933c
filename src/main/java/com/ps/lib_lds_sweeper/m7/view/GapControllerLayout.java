/*
 * Wraps a GapControllerView touch pad and a start button, and passes direction, stop, work and
 * cancel events on to an optional outer ControllerListener. The layout registers itself as the
 * pad's listener. This lets it change the background image level to show the pressed direction
 * before forwarding each event. With no outer listener set, events are dropped but the background
 * still changes.
 */
package com.ps.lib_lds_sweeper.m7.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.m7.ui.ControllerListener;
import com.ps.lib_lds_sweeper.m7.ui.GapControllerView;

public class GapControllerLayout extends RelativeLayout implements ControllerListener {
    private ImageView mIv_bg;
    private View mIv_start;
    private ControllerListener listener;

    public GapControllerLayout(Context context) {
        this(context, null);
    }

    public GapControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_gap_controller_layout, this);
        GapControllerView mGapControllerView = findViewById(R.id.view_touch);
        mGapControllerView.setListener(this);
        mIv_bg = findViewById(R.id.iv_bg);
        mIv_start = findViewById(R.id.iv_start);
        // The button never toggles its own state, because the selected state comes only from
        // setWorkStute. A click therefore sends onStop while the robot is marked as working and
        // onWork otherwise.
        mIv_start.setOnClickListener(v -> {
            if (v.isSelected()) {
                onStop();
            } else {
                onWork();
            }
        });
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    /**
     * The caller must keep this in step with the device's working state, since it decides what the
     * next start-button click sends.
     */
    public void setWorkStute(boolean isWorkStute) {
        mIv_start.setSelected(isWorkStute);
    }

    @Override
    public void onLeft() {
        // The levels are 1 for up, 2 for right, 3 for down, 4 for left and 0 on cancel, and each
        // picks the matching entry of the background drawable.
        mIv_bg.setImageLevel(4);
        if (listener != null) {
            listener.onLeft();
        }

    }

    @Override
    public void onRight() {
        mIv_bg.setImageLevel(2);
        if (listener != null) {
            listener.onRight();
        }
    }

    @Override
    public void onUp() {
        mIv_bg.setImageLevel(1);
        if (listener != null) {
            listener.onUp();
        }
    }

    @Override
    public void onDown() {
        mIv_bg.setImageLevel(3);
        if (listener != null) {
            listener.onDown();
        }
    }

    @Override
    public void onStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onWork() {
        if (listener != null) {
            listener.onWork();
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
        // The reset comes after forwarding, so the outer listener runs while the direction image
        // is still shown.
        mIv_bg.setImageLevel(0);
    }
}
