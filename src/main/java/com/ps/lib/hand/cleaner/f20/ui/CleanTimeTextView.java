/*
 * Animated number view that, on each animation step, renders the current value through the same
 * string resource CleanRecordView uses for its total clean time text.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ps.lib.hand.cleaner.R;

public class CleanTimeTextView extends AnimationTextView {
    public CleanTimeTextView(Context context) {
        this(context, null);
    }

    public CleanTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationUpdate(int value) {
        setText(String.format(getResources().getString(R.string.lib_hand_cleaner_t2_a_00_37), String.valueOf(value)));
    }
}
