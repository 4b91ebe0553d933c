// Stand-in for the platform UI kit's seek bar (com.calverex.smart.uispecs.component.SeekBar): the system seek
// bar, tinted, telling its own listener of moves and touches.
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public class SeekBar extends android.widget.SeekBar {
    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStartTrackingTouch(SeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                listener.onStopTrackingTouch(SeekBar.this);
            }
        });
    }

    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    /** The system bar draws no ripple of its own colour. */
    public void setRippleColor(int color) {
    }

    public void setThumbColor(int color, int pressedColor) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    /** The system bar shows no value pop-up. */
    public void setIndicatorPopupEnabled(boolean enabled) {
    }
}
