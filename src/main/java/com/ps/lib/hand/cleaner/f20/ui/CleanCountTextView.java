/*
 * Shows an animated count as text: each value from the AnimationTextView animation is formatted
 * into a string resource and set as the label.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ps.lib.hand.cleaner.R;

public class CleanCountTextView extends AnimationTextView {

    public CleanCountTextView(Context context) {
        this(context, null);
    }

    public CleanCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationUpdate(int value) {
        setText(String.format(getResources().getString(R.string.lib_hand_cleaner_t2_a_01_11), value));
    }

}
