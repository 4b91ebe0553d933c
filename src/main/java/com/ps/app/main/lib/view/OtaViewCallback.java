package com.ps.app.main.lib.view;

import android.app.Activity;
import android.view.View;

/**
 * Lets the firmware screen start the upgrade held by whoever opened it, showing the progress on
 * that screen's view.
 */
public interface OtaViewCallback {
    void startOtaAndShow(Activity activity, View view);
}
