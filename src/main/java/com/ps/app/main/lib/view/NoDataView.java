/*
 * A frame built in code around one centred TextView that starts with the default no-data text.
 * setNoDataView swaps in a screen's own text.
 */
package com.ps.app.main.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ps.app.main.lib.R;

/**
 * Empty state of a list screen; the text can be set per screen.
 */
public class NoDataView extends FrameLayout {
    private final TextView mText;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setText(R.string.lib_main_no_data);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNoDataView(int resId) {
        // resId must be a string resource; its text stays until set again.
        mText.setText(resId);
    }
}
