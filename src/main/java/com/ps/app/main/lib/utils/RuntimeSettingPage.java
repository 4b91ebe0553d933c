package com.ps.app.main.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system settings page of this app, where the user grants what the app asked for.
 */
public class RuntimeSettingPage {
    private final Context mContext;

    public RuntimeSettingPage(Context context) {
        mContext = context;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
