/*
 * Text view that displays the animated value as a percentage, so a progress of 75 counts up and
 * ends showing "75%".
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CleanModeProportionTextView extends AnimationTextView {
    public CleanModeProportionTextView(Context context) {
        this(context, null);
    }

    public CleanModeProportionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAnimationUpdate(int value) {
        setText(String.valueOf(value).concat("%"));
    }
}
