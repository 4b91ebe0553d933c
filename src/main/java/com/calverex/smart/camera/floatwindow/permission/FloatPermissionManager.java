/*
 * Checks whether the app may draw overlay windows. If it may not, it asks the user through a
 * dialog and then opens the system screen that grants the permission. applyFloatWindow returns
 * true at once when the permission is present; otherwise it starts the request and returns false
 * without waiting for the user. A ROM check picks MeizuUtils or the platform Settings API for both
 * the check and the request. If the MeizuUtils request throws, the platform screen is opened
 * instead. The one shared instance tracks one dialog at a time.
 */
package com.calverex.smart.camera.floatwindow.permission;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calverex.smart.camera.floatwindow.R;
import com.calverex.smart.camera.floatwindow.permission.rom.MeizuUtils;
import com.calverex.smart.camera.floatwindow.permission.rom.RomUtils;
import com.calverex.smart.camera.utils.L;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatPermissionManager {
    private final static String TAG = "FloatPermissionManager";

    /**
     * The confirm dialog now tracked, or null; showConfirmDialog replaces it and the dialog's
     * dismiss listener clears it.
     */
    private Dialog mdDialog;

    public static FloatPermissionManager getInstance() {
        return FloatPermissionManager.Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * Built once, when Holder is first loaded on the first getInstance call.
         */
        private static final FloatPermissionManager INSTANCE = new FloatPermissionManager();
    }

    /**
     * apply float window permission
     */
    public boolean applyFloatWindow(Context context) {
        if (checkPermission(context)) {
            return true;
        } else {
            // The request is asynchronous, so false only means the permission is missing now; a
            // grant shows up only when the check is run again later.
            applyPermission(context);
            return false;
        }
    }

    /**
     * 检查权限
     *
     */
    private boolean checkPermission(Context context) {
        return commonROMPermissionCheck(context);
    }

    /**
     * Meizu机型悬浮窗权限检查
     */
    private boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    /**
     * 通用机型悬浮窗权限检查
     */
    private boolean commonROMPermissionCheck(Context context) {
        if (RomUtils.checkIsMeizuRom()) {
            return meizuPermissionCheck(context);
        } else {
            // Starts as true, so if the reflective lookup or invoke fails, for example where
            // Settings has no canDrawOverlays method on older API levels, the check reports the
            // permission as granted.
            Boolean result = true;
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    private void applyPermission(Context context) {
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(context);
        } else {
            commonROMPermissionApply(context);
        }
    }

    //meizu rom permission
    private void meizuROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    try {
                        // On failure the platform settings request is tried as a fallback, and its
                        // own failure is caught too, so no exception leaves the dialog callback.
                        MeizuUtils.applyPermission(context);
                    } catch (Exception e) {
                        L.e(TAG, "meizuROMPermissionApply throw exception");
                        try {
                            commonROMPermissionApplyInternal(context);
                        } catch (Exception ee) {
                            L.e(TAG, "meizuROMPermissionApply commonROMPermissionApply method throw exception");
                        }
                    }
                } else {
                    L.e(TAG, "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void commonROMPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    commonROMPermissionApplyInternal(context);
                } else {
                    L.d(TAG, "user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void commonROMPermissionApplyInternal(final Context context) {
        try {
            Class clazz = Settings.class;
            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            // Reads the intent action from the Settings constant by reflection; if the field is
            // absent, the exception is caught below and no screen opens.
            Intent intent = new Intent(field.get(null).toString());

            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context without this flag fails.
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            // The package URI, built from this app's package name, opens the grant screen for this
            // app alone.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    private void showConfirmDialog(Context context, final OnConfirmResult result) {
        // Closes the earlier dialog first, so repeated requests keep at most one tracked dialog.
        dismissConfirmDialog();

        mdDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.ipc_float_no_permission))
                .setMessage(context.getString(R.string.ipc_float_no_permission_hint))
                .setPositiveButton(context.getString(R.string.ipc_settings_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the request before dismissing; the dismiss then runs the listener
                        // below, which clears mdDialog.
                        result.confirmResult(true);
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the reference when this dialog closes, so a later
                        // dismissConfirmDialog does nothing.
                        if (mdDialog == dialog) {
                            mdDialog = null;
                        }
                    }
                }).create();
        mdDialog.show();
    }

    private void dismissConfirmDialog() {
        if (mdDialog != null) {
            if (mdDialog.isShowing()) {
                Context context = mdDialog.getContext();
                // The dialog's context wraps the one it was built with, so one level is unwrapped
                // to check whether that one is an Activity.
                context = ((android.content.ContextWrapper) context).getBaseContext();

                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Dismissing while its Activity is finishing or destroyed can throw because
                    // the window is gone, so in that case the dismiss is skipped.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        mdDialog.dismiss();
                    }
                } else {
                    mdDialog.dismiss();
                }
            }
            // Cleared even when the dismiss was skipped, so only the new dialog is tracked after
            // this.
            mdDialog = null;
        }
    }
}
