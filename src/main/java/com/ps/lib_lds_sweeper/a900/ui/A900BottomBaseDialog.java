package com.ps.lib_lds_sweeper.a900.ui;

import android.content.Context;

import com.ps.lib.hand.cleaner.f20.ui.F20BottomBaseDialog;

/**
 * The vacuums' bottom sheet: a dialog at the bottom of the screen, full width.
 */
public class A900BottomBaseDialog extends F20BottomBaseDialog {

    protected Context mContext;

    public A900BottomBaseDialog(Context context) {
        super(context);
        mContext = context;
    }
}
