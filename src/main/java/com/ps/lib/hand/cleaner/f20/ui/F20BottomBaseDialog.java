/*
 * A dialog with no title whose window is moved to the bottom and stretched to full width each time
 * its content is set as a View.
 */
package com.ps.lib.hand.cleaner.f20.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that sits at the bottom of the screen, full width.
 */
public class F20BottomBaseDialog extends Dialog {

    public F20BottomBaseDialog(Context context) {
        super(context);
        // The window feature must be requested before any content is added, so it is done in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
