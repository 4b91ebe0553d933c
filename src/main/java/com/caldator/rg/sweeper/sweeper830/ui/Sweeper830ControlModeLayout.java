/*
 * Remote-control pad for the 830: the T8 layout under another name, with the code and XML
 * constructors passed straight through.
 */
package com.caldator.rg.sweeper.sweeper830.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.caldator.rg.sweeper.t8.ui.T8ControlModeLayout;

/**
 * 830 遥控盘（与 T8 相同）
 */
public class Sweeper830ControlModeLayout extends T8ControlModeLayout {

    public Sweeper830ControlModeLayout(Context context) {
        super(context);
    }

    public Sweeper830ControlModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
