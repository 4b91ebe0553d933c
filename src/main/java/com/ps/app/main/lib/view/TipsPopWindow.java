package com.ps.app.main.lib.view;

import android.app.Activity;
import android.view.View;

import com.ps.app.main.lib.R;

/**
 * A message with one button to close it.
 */
public class TipsPopWindow extends SimplePopWindow {

    public TipsPopWindow(Activity activity, String message) {
        super(activity, message, null);
        getContentView().findViewById(R.id.lib_main_pop_cancel).setVisibility(View.GONE);
    }

    /**
     * Heads the message with "Tips".
     */
    public void setTips() {
        mContent.setText(mTitle.getText());
        mContent.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.lib_main_tips);
    }
}
