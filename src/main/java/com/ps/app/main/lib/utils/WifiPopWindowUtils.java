/*
 * Drives location-permission requests and the prompts that send the user to the Wi-Fi, location or
 * app-details settings screens. permissionQuest asks for both location permissions, and a denial
 * shows a prompt through againPermission. That prompt's window is kept in a static field so that a
 * later grant or cancelPermissionPop can dismiss it. showWifiPopWindow and showGpsPopWindow appear
 * only once both permissions are granted. Every prompt reports the user's choice through
 * WifiCallBack: true for the cancel button, false after a settings screen has been launched.
 */
package com.ps.app.main.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.view.PermissionPopWindow;

public class WifiPopWindowUtils {

    /**
     * Both fine and coarse location must be granted for permissionsIsGranted to return true.
     */
    protected static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    public interface WifiCallBack {
        /**
         * isConfigMode is true when the cancel button was pressed and false when the confirm
         * button opened a settings screen.
         */
        void clickLeft(boolean isConfigMode);
    }

    /**
     * Holds only the prompt created by againPermission; each call replaces it, so only the latest
     * prompt can be dismissed through this field.
     */
    private static PermissionPopWindow popWindow;

    public static boolean permissionsIsGranted() {
        return PermissionUtils.isGranted(PERMISSIONS);
    }

    /**
     * 定位权限申请
     */
    public static void permissionQuest(Activity context, View view, WifiCallBack callBack) {
        // On grant, a prompt still open from an earlier denial is dismissed; on denial the prompt
        // is shown through againPermission, attached to the given view.
        PermissionUtils.permissionGroup(PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }

            @Override
            public void onDenied() {
                againPermission(context, view, callBack);
            }
        }).request();
    }


    public static void againPermission(Activity activity, View view, WifiCallBack callBack) {
        // callBack is invoked here without a null check, so it must be non-null.
        popWindow = PermissionPopWindow.newInstance(activity, activity.getString(R.string.app_f_00_03), activity.getString(R.string.app_e_00_62));
        popWindow.setOutsideNoClick();
        popWindow.show(view);
        popWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                callBack.clickLeft(true);
            }

            @Override
            public void onSure() {
                // Opens this app's details page in system settings before reporting false.
                PermissionUtils.launchAppDetailsSettings();
                callBack.clickLeft(false);
            }
        });
    }

    public static void cancelPermissionPop() {
        if (popWindow != null)
            popWindow.dismiss();
    }

    /**
     * 打开wifi设置对话框 */
    public static void showWifiPopWindow(Activity context, View webView, WifiCallBack callBack) {
        // Without both location permissions the prompt is not shown and callBack is never called.
        if (!permissionsIsGranted()) return;
        PermissionPopWindow wifiPopWindow = PermissionPopWindow.newInstance(context, context.getString(R.string.app_f_00_25), context.getString(R.string.app_f_00_36));
        wifiPopWindow.show(webView);
        // The listener is attached after show, and both buttons tolerate a null callBack.
        wifiPopWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                if (callBack != null)
                    callBack.clickLeft(true);
            }

            @Override
            public void onSure() {
                openWifiSetting(context);
                if (callBack != null)
                    callBack.clickLeft(false);
            }
        });
    }

    /**
     * 打开gps设置对话框 */
    public static void showGpsPopWindow(Activity context, View webView, WifiCallBack callBack) {
        // Same permission gate as the Wi-Fi prompt.
        if (!permissionsIsGranted()) return;
        PermissionPopWindow gpsPopWindow = PermissionPopWindow.newInstance(context, context.getString(R.string.app_f_00_25), context.getString(R.string.app_f_00_37));
        gpsPopWindow.show(webView);
        gpsPopWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                if (callBack != null)
                    callBack.clickLeft(true);
            }

            @Override
            public void onSure() {
                openGpsSetting(context);
                if (callBack != null)
                    callBack.clickLeft(false);
            }
        });
    }

    /**
     * The intent is started only if some activity resolves it, so on a device without a Wi-Fi
     * settings screen the call does nothing.
     */
    public static void openWifiSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(intent);
        }
    }

    public static void openGpsSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
