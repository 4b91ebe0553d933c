/*
 * Opens the capture screen on request: it starts CaptureActivity for a result from the activity
 * that the shared ActivityManager reports as current, with request code 0x12, and always returns
 * true.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;

import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.utils.CheckDeviceInterface;

public class CheckDevice implements CheckDeviceInterface {
    @Override
    public boolean open(SkipLibraryBean skipLibraryBean) {
        Activity activity = ActivityManager.getInstance().currentActivity();
        Intent intent = new Intent(skipLibraryBean.mContext, CaptureActivity.class);
        activity.startActivityForResult(intent, 0x12);
        return true;
    }
}
