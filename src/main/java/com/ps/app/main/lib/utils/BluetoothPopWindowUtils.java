/*
 * Requests the Bluetooth runtime permissions and, when they are denied, shows a popup that can
 * send the user to the app's system settings. permissionQuest drives the flow: a grant dismisses
 * any popup and calls onGranted, and a denial routes to againPermission. The last popup built is
 * kept in a static field that the grant path and cancelPermissionPop both dismiss.
 */
package com.ps.app.main.lib.utils;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.view.PermissionPopWindow;

//蓝牙权限弹窗
public class BluetoothPopWindowUtils {
    private static PermissionPopWindow popWindow;
    /**
     * permissionsIsGranted returns true only when all three are granted.
     */
    protected static final String[] PERMISSIONS = new String[]{
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_ADVERTISE"};


    /**
     * 蓝牙权限是否准予
     */
    public static boolean permissionsIsGranted() {
        return PermissionUtils.isGranted(PERMISSIONS);
    }

    public static void permissionQuest(final Activity context, final BluetoothCallBack callBack) {
        PermissionUtils.permissionGroup(PERMISSIONS)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                        if (callBack != null) {
                            callBack.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // The activity's decor view serves as the anchor, and its height decides
                        // whether the popup is actually shown.
                        againPermission(context, context.getWindow().getDecorView(), callBack);
                    }
                })
                .request();
    }


    public static void againPermission(final Activity activity, final View view, final BluetoothCallBack callBack) {
        popWindow = PermissionPopWindow.newInstance(activity,
                activity.getString(R.string.app_f_00_99),
                activity.getString(R.string.app_a_00_08));
        popWindow.setOutsideNoClick();
        // A zero-height view has not been laid out, so showing is skipped, yet the click listener
        // is still attached and the static field still replaced.
        if (view.getHeight() > 0) {
            popWindow.show(view);
        }
        popWindow.setPopClickListener(new PermissionPopWindow.OnPopClickListener() {
            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onSkipCancel();
                }
            }

            @Override
            public void onSure() {
                // Settings open before onSkipSure fires; callBack may be null in every path.
                PermissionUtils.launchAppDetailsSettings();
                if (callBack != null) {
                    callBack.onSkipSure();
                }
            }
        });
    }

    public static void cancelPermissionPop() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public interface BluetoothCallBack {
        //权限准予回调
        default void onGranted() {
        }

        //跳过点击取消回调
        default void onSkipCancel() {
        }

        //跳过点击确认回调
        default void onSkipSure() {
        }
    }
}
