/*
 * A frame built in code around one centred ProgressBar. loading toggles only the spinner.
 */
package com.ps.app.main.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-screen spinner shown while a screen first loads its data.
 */
public class LoadingInitView extends FrameLayout {
    private final ProgressBar mProgressBar;

    public LoadingInitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void loading(boolean loading) {
        // Only the spinner is set to GONE; the frame itself stays visible, so hiding the whole
        // view is the caller's job.
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
    }
}
