/*
 * Turns an update broadcast into the upgrade popup by reading the serializable "VersionBean" extra
 * and passing it on; a missing extra yields null, which checkPermissionAndDownloadApk ignores.
 */
package com.ps.lib_google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.bean.VersionBean;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            VersionBean versionBean = (VersionBean) intent.getSerializableExtra("VersionBean");
            ChinaUtils.checkPermissionAndDownloadApk(versionBean);
        }
        LogUtils.d("MyBroadcastReceiver-------");
    }
}
