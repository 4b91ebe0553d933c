package com.calverex.smart.camera.floatwindow.permission.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import java.lang.reflect.Method;

/**
 * The float-window permission on Meizu phones: the app-ops entry for drawing over other apps and Flyme's app
 * security page.
 */
public class MeizuUtils {
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean checkFloatWindowPermission(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens Flyme's permission page of this app; it throws where that page is missing. */
    public static void applyPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
