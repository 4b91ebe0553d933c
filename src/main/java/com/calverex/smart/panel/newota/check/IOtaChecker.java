package com.calverex.smart.panel.newota.check;

import android.content.Context;

import com.calverex.smart.panel.ota.api.IOTACheckResult;

/**
 * Checks a device's firmware on its own: with a callback it only reports what it found, without one
 * it offers the update to the user.
 */
public interface IOtaChecker {

    void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme);
}
