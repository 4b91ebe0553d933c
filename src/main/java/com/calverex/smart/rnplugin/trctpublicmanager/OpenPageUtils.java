/*
 * Helpers that send the user to Android settings pages and check the device states those pages
 * control: notification permission, Bluetooth, location permission, location providers and battery
 * optimization exemption. Every method is static and keeps no state, so calls can be made in any
 * order. The string constants name settings scopes and check types for callers. mapToBundle
 * converts a plain Java map into an Android Bundle, typing boolean, numeric and string values and
 * mapping anything else to a null entry.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.calverex.sdk.blelib.utils.BluetoothUtils;
import com.calverex.stencil.utils.CheckPermissionUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * @Description: 跳转系统 setting 页面
 */
public class OpenPageUtils {
    public static final String APP_SETTINGS_NOTIFICATION = "scope.app.notification";
    public static final String APP_SETTINGS = "scope.app";
    public static final int REQUEST_OPEN_PAGE_CODE = 12123;

    public static final String SETTINGS = "scope.default";      //系统设置页面
    public static final String SETTINGS_WIRELESS = "scope.wireless";//系统设置无线页面
    public static final String SETTINGS_WIFI = "scope.wifi";        //系统设置WLAN页面
    public static final String SETTINGS_LOCATION = "scope.location";//系统设置位置页面
    public static final String SETTINGS_BLUETOOTH = "scope.bluetooth";//系统设置蓝牙页面
    public static final String SETTINGS_IGNORE_BATTERY_OPTIMIZATION = "scope.ignore.battery.optimization";//系统设置忽略电池优化页面
    public static final String APP_IGNORE_BATTERY_OPTIMIZATION = "scope.app.ignore.battery.optimization";//忽略电池优化页面

    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_BLUETOOTH = "bluetooth";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_LOCATION_SERVICE = "location.service";
    public static final String TYPE_IGNORE_BATTERY_OPTIMIZATION = "ignore.battery.optimization";


    public static void openAppNotificationSetting(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            // On Android O and later the package goes in the EXTRA_APP_PACKAGE extra. Earlier
            // versions get "app_package" and "app_uid" extras instead, with the same action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
            e.printStackTrace();
        }
    }
    /**
     * 检测通知权限
     */
    public static boolean notificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 蓝牙是否开启
     */
    public static boolean bluetoothEnabled() {
        // A device without BLE support reports false before its enabled state is queried.
        if (!BluetoothUtils.isBleSupported()) {
            return false;
        }

        return BluetoothUtils.isBluetoothEnabled();
    }

    /**
     * 检测定位权限：true 开启
     */
    public static boolean locationEnabled(Activity activity) {
        if (activity == null) {
            return false;
        }
        // On Android 12 and later the result is true only when both fine and coarse location are
        // granted; below that, fine location alone decides.
        Boolean b = false;
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(activity);
        // 检查精准权限
        boolean fineLocation = permissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        //Android 12 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 检查模糊权限
            boolean coarseLocation = permissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fineLocation && coarseLocation) {
                b = true;
            }
        } else {
            b = fineLocation;
        }
        return b;
    }

    // 1: GPS和网络定位均开启, 2: 仅GPS, 3: 仅网络, 0: 均关闭
    public static int isOpenLocationSwitch(Context context) {
        // A null context or a missing LocationManager is reported as 0, the same as both providers
        // being off.
        if (context == null) {
            return 0;
        }
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        if (lm == null) {
            return  0;
        }
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // For example, GPS on and network off fails this test and returns 2.
        if (gps && network) {
            return  1;
        } else if (gps) {
            return 2;
        } else if (network) {
            return 3;
        }

        return  0;
    }

    /**
     * 检查忽略电池优化
     */
    public static boolean isIgnoreBatteryOptimization(Activity activity) {
        // Returns false for a null activity or a missing PowerManager, so the caller sees the app
        // as still under battery optimization.
        if(activity == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            return isIgnoring;
        }
        return false;
    }

    public static Bundle mapToBundle(Map<String, Object> m) {
        if (m == null) {
            // A null map yields an empty Bundle rather than null, so the result can always be
            // read.
            return new Bundle();
        }
        Bundle bundle = new Bundle();
        try {
            Iterator<Map.Entry<String, Object>> iterator = m.entrySet().iterator();;
            // 使用迭代器遍历Map
            while(iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Null values are dropped, so their keys are absent from the Bundle.
                if (value == null) {
                    continue;
                }
                if (value instanceof Boolean) {
                    Boolean boolValue = (Boolean) value;
                    bundle.putBoolean(key, boolValue);
                } else if (value instanceof Integer) {
                    int integerValue = (Integer) value;
                    bundle.putInt(key, integerValue);
                } else if (value instanceof String) {
                    String stringValue = (String) value;
                    bundle.putString(key, stringValue);
                } else if (value instanceof Number) {
                    double numberValue = ((Number) value).doubleValue();
                    bundle.putDouble(key, numberValue);
                } else {
                    // Any other type, such as a nested map or list, is stored as a null Bundle
                    // under its key, so the key exists but carries no data.
                    bundle.putBundle(key, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
