/*
 * A frame built in code around one centred spinner, made clickable so that its area swallows
 * touches meant for the views beneath it.
 */
package com.ps.app.main.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinner over a screen that is already shown, while an action runs; it takes the taps meanwhile.
 */
public class LoadingTransView extends FrameLayout {
    private final ProgressBar mProgressBar;

    public LoadingTransView(Context context) {
        this(context, null);
    }

    public LoadingTransView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the frame is clickable, touches on it are consumed even after loading(false)
        // hides the spinner.
        setClickable(true);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void loading(boolean loading) {
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * This takes an ARGB colour int, not a colour resource id.
     */
    public void setRootViewBg(int color) {
        setBackgroundColor(color);
    }
}
