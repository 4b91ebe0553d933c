package com.ps.lib_google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.bean.VersionBean;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.view.VersionNewPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ChinaUtils {

    /**
     * Candidate store packages, checked in array order; the first one installed wins.
     */
    public static final String[] STORE_PACKAGE_NAME = new String[]{"com.android.vending"};

    public static void checkPermissionAndDownloadApk(VersionBean versionBean) {
        if (versionBean == null) {
            return;
        }
        Activity activity = ActivityManager.getInstance().currentActivity();
        Context context = BaseApplication.getInstance();
        int type = versionBean.getUpgradeType();
        VersionNewPopWindow versionSettingPopWindow = new VersionNewPopWindow(activity,
                versionBean.getUpgradeDescription(), type, versionBean.getDownloadUrl());
        versionSettingPopWindow.setPopClickListener(() -> {
            // The store is looked up at click time, not when the popup is built, so the installed
            // state is read fresh on each tap.
            String target = getIsAvailableResult(context, STORE_PACKAGE_NAME);
            LogUtils.d("checkPermissionAndDownloadApk", "getIsAvailableResult = " + target);
            if (target != null) {
                launchAppDetail(context, BaseApplication.getInstance().getPackageName(), target);
            }
        });
        // The popup anchors to the R.id.viewpager view of whichever activity is current, so that
        // activity's layout must contain this view.
        versionSettingPopWindow.show(activity.findViewById(R.id.viewpager));
    }

    /**
     * Returns the first name in packageNames that is installed, or null when none is or the array
     * is empty.
     */
    public static String getIsAvailableResult(Context context, String[] packageNames) {
        for (String packageName : packageNames) {
            if (isAvailable(context, packageName)) {
                return packageName;
            }
        }
        return null;
    }

    /**
     * Collects the names of all packages PackageManager reports and checks membership; a null list
     * counts as nothing installed and gives false.
     */
    public static boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> installedPackages = packageManager.getInstalledPackages(
                0);
        List< String > packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packInfo = installedPackages.get(i);
                packageNames.add(packInfo.packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Opens the market details page for appPkg, limited to marketPkg when that is non-empty; an
     * empty appPkg returns at once. Any failure to start the activity is caught and printed, so
     * callers never see an error.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // The caller in this class passes the application context, which can start an activity
            // only with NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
