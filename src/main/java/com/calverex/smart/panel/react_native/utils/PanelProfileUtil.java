/*
 * Static helpers that give a React Native panel values about its environment. These include screen
 * measurements in pixels, theme and network state, an optional camera package from the service
 * manager, and string maps for event tracking built from the panel's launch Bundle. The display
 * metrics helpers follow one pattern: copy the resource metrics, let the default display overwrite
 * the copy, and return null if any step throws. No state is kept between calls.
 */
package com.calverex.smart.panel.react_native.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.react.ReactPackage;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.PanelUtils;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.util.NightModeUtil;
import com.calverex.stencil.app.GlobalConfig;

import java.util.HashMap;

public class PanelProfileUtil {
    public static boolean isGlobalDebug() {
        return GlobalConfig.DEBUG;
    }

    public static String getNetworkType(Activity activity, String str) {
        return PanelUtils.getNetworkType();
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name, and an id of 0 leaves the
        // result at 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int dp2px(Context context, float dipValue) {
        float m = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, so 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * m + 0.5f);
    }

    public static DisplayMetrics getViewDisplayMetrics(Context context) {
        DisplayMetrics display;
        try {
            // No display query is made, so the values are exactly those of the context's
            // resources.
            display = context.getResources().getDisplayMetrics();
        } catch (Exception e) {
            display = null;
        }
        return display;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics display;
        try {
            DisplayMetrics initDisplay = context.getResources().getDisplayMetrics();
            display = new DisplayMetrics();
            // The copy means the display query writes into a fresh object and leaves the
            // resources' own metrics unchanged.
            display.setTo(initDisplay);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(display);
        } catch (Exception e) {
            display = null;
        }
        return display;
    }

    /**
     * getRealMetrics reports the full display size including system decoration areas, while
     * getDisplayMetrics uses getMetrics for the app's usable area.
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics display;
        try {
            DisplayMetrics initDisplay = context.getResources().getDisplayMetrics();
            display = new DisplayMetrics();
            display.setTo(initDisplay);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRealMetrics(display);
        } catch (Exception e) {
            display = null;
        }
        return display;
    }

    public static ReactPackage getCameraPackage() {
        // Returns null when no camera package service is registered.
        CameraRCTPackageCallerService service = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        if (service != null) return service.createCameraRCTPackage();
        return null;
    }

    public static int[] getSafeAreaSize(Context context) {
        int[] result = null;

        try {
            DisplayMetrics initDisplay = context.getResources().getDisplayMetrics();
            DisplayMetrics display = new DisplayMetrics();
            display.setTo(initDisplay);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(display);
            // Twice the status bar height is taken off, so a 100 px bar on a 2400 px display gives
            // the 2200 used below.
            int height = display.heightPixels - getStatusBarHeight(context) * 2;
            // Width is scaled as the short side * height / the long side, so the area stands upright
            // on a portrait or a landscape screen: 1080 * 2200 / 2400 = 990 on 1080x2400, 1080 * 960 /
            // 1920 = 540 on 1920x1080. A 0x0 display throws, and the catch then returns null.
            int width = Math.min(display.widthPixels, display.heightPixels) * height
                    / Math.max(display.widthPixels, display.heightPixels);
            result = new int[]{width, height};
        } catch (Exception ignore) {

        }

        // Stays null if any step above threw.
        return result;
    }

    public static boolean isAppCurrentDark() {
        // Mode 1 always reports dark, mode 3 defers to the system night setting, and any other
        // mode reports not dark.
        switch (ThingTheme.INSTANCE.getAppUiMode()) {
            case 1:
                return true;
            case 3:
                return NightModeUtil.INSTANCE.isSystemNightYesMode();
            default:
                return false;
        }
    }

    /**
     * The shorter overloads pass null for missing values, and the full method then leaves the
     * matching keys out.
     */
    public static HashMap<String, String> eventTrackerMap(Bundle args) {
        return eventTrackerMap(args, null, null, null, null);
    }


    public static HashMap<String, String> eventTrackerMap(Bundle args, String rnMessage) {
        return eventTrackerMap(args, null, null, null, rnMessage);
    }

    public static HashMap<String, String> eventTrackerMap(Bundle args, Boolean isFullBundle, String bundleId, String bundleVersion) {
        return eventTrackerMap(args, isFullBundle, bundleId, bundleVersion, null);
    }

    /**
     * session_id and rnPID are always put, though their values may be null. args must be non-null
     * because its extra_panel_pid is read. isFullBundle is stored as "true" or "false".
     */
    public static HashMap<String, String> eventTrackerMap(Bundle args, Boolean isFullBundle, String bundleId, String bundleVersion, String rnMessage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("session_id", PanelActivityParameterUtil.getRequiredId(args));
        // A null or empty bundle id skips both of its keys, and the version and message follow the
        // same rule.
        if (!TextUtils.isEmpty(bundleId)) {
            map.put("rn_bundle_id", bundleId);
            map.put("uiId", bundleId);
        }
        if (!TextUtils.isEmpty(bundleVersion)) {
            map.put("rn_version", bundleVersion);
            map.put("uiVersion", bundleVersion);
        }
        if (!TextUtils.isEmpty(rnMessage)) {
            map.put("rn_message", rnMessage);
        }
        if (isFullBundle != null) {
            map.put("rn_is_full_bundle", String.valueOf(isFullBundle));
        }
        // Bundle.getString returns null for a missing key, so rnPID can map to null.
        map.put("rnPID", args.getString("extra_panel_pid"));
        return map;
    }
}
