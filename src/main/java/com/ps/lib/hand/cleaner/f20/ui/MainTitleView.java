/*
 * Inflates the title layout into itself and wires two buttons. Back finishes the hosting Activity.
 * Settings passes the tap on to the F20MainView given through setF20MainView. The name and state
 * setters only set text. setLightStatusBar recolours all four texts and the bar's background
 * together, so one call switches the whole bar.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.lib.hand.cleaner.R;
import com.ps.lib.hand.cleaner.f20.view.F20MainView;

/**
 * The F20 title bar: back, the device's name and state, and the settings button. A light bar
 * (over a dark page) draws its texts in the light colour on a dark band of its own.
 */
public class MainTitleView extends LinearLayout {
    private final TextView mTv_robot_name;
    private final TextView mTv_robot_state;
    private final TextView mIv_title_back;
    private final TextView mIv_title_setting;
    private F20MainView mF20MainView;

    public MainTitleView(Context context) {
        this(context, null);
    }

    public MainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_f20_main_title, this);
        mTv_robot_name = findViewById(R.id.tv_robot_name);
        mTv_robot_state = findViewById(R.id.tv_robot_state);
        mIv_title_back = findViewById(R.id.iv_title_back);
        mIv_title_setting = findViewById(R.id.iv_title_setting);
        // The context is cast to Activity, so this view must be created with an Activity as its
        // context, or the tap throws ClassCastException.
        mIv_title_back.setOnClickListener(v -> ((Activity) getContext()).finish());
        mIv_title_setting.setOnClickListener(v -> {
            // Settings taps are ignored until setF20MainView gives a non-null view.
            if (mF20MainView != null) {
                mF20MainView.openDeviceSetting();
            }
        });
    }

    public void setF20MainView(F20MainView f20MainView) {
        mF20MainView = f20MainView;
    }

    public void setRobotName(String name) {
        mTv_robot_name.setText(name);
    }

    public void setRobotState(String state) {
        mTv_robot_state.setText(state);
    }

    public void setLightStatusBar(boolean light) {
        // When light is true, the texts take the colour named title_dark over a transparent
        // background. When it is false, they take the colour named title_light on the title_bg
        // colour.
        int color = getResources().getColor(light ? R.color.lib_hand_f20_title_dark : R.color.lib_hand_f20_title_light);
        mTv_robot_name.setTextColor(color);
        mTv_robot_state.setTextColor(color);
        mIv_title_back.setTextColor(color);
        mIv_title_setting.setTextColor(color);
        setBackgroundColor(light ? Color.TRANSPARENT : getResources().getColor(R.color.lib_hand_f20_title_bg));
    }
}
