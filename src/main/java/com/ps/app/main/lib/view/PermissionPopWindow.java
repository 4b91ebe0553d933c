package com.ps.app.main.lib.view;

import android.app.Activity;
import android.view.View;

/**
 * Explains a missing permission (title and text); confirm leads on to granting it.
 */
public class PermissionPopWindow extends SimplePopWindow {

    private PermissionPopWindow(Activity activity, String title, String content) {
        super(activity, title, null);
        mContent.setText(content);
        mContent.setVisibility(View.VISIBLE);
    }

    public static PermissionPopWindow newInstance(Activity activity, String title, String content) {
        return new PermissionPopWindow(activity, title, content);
    }

    /**
     * Only the buttons close it.
     */
    public void setOutsideNoClick() {
        setFocusable(false);
        setOutsideTouchable(false);
    }
}
