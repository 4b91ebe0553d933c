/*
 * Reads panel launch parameters either from an Activity's launch Intent extras or from a Bundle.
 * The same key strings are used in both overloads, so callers can pass whichever they hold. The
 * readers accept a null source and return a fixed default: null for strings, false for flags, -1
 * for the group id and 0 for the language timestamp. getRequiredId is the exception and returns an
 * empty string. uiInfo arrives as JSON text and is parsed with fastjson.
 */
package com.calverex.smart.panel.base.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.sdk.bean.UiInfo;

/**
 * 面板功能活动参数实用方法
 *
 */
public class PanelActivityParameterUtil {

    public static String getPanelDeviceID(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("devId") : null;
    }


    public static boolean isVDevice(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("isVDevice", false);
    }

    public static long getGroupId(Activity activity) {
        // -1 is the default when there is no activity or no extra. It is the same value that
        // wrapRNMeshDeviceBean treats as "no group".
        return activity != null ? activity.getIntent().getLongExtra("extra_group_id", -1) : -1;
    }

    public static String getUIPath(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("uiPath") : null;
    }


    public static UiInfo getUiInfo(Activity activity) {
        String panelJson = activity != null ? activity.getIntent().getStringExtra("uiInfo") : null;
        // Missing or empty JSON gives null without parsing. Text that is present goes straight to
        // JSON.parseObject.
        if (!TextUtils.isEmpty(panelJson)) {
            return JSON.parseObject(panelJson, UiInfo.class);
        } else {
            return null;
        }
    }

    public static String getProductId(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("productId") : null;
    }

    public static long getLangTimestamp(Activity activity) {
        return activity != null ? activity.getIntent().getLongExtra("lang_timestamp", 0) : 0;
    }

    public static String getUIID(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("uiid") : null;
    }


    public static String getUIVersion(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("uiVERSION") : null;
    }


    /**
     * Reads the "ble_address" extra. Like isShareData and isNeedCamera, it has no Bundle overload.
     */
    public static String getBLEUUID(Activity activity) {
        return activity != null ? activity.getIntent().getStringExtra("ble_address") : null;
    }


    public static boolean isShareData(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("share", false);
    }

    public static boolean isDebug(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("debug", false);
    }


    public static boolean isNeedCamera(Activity activity) {
        return activity != null && activity.getIntent().getBooleanExtra("needCamera", false);
    }

    /**
     *
     *  Whether to use split ui for this UI
     *
     */
    public static boolean isSplit(Activity activity) {
        // Returns false whatever activity is passed. The argument is not read.
        return false;
    }


    // BUNDLE

    public static String getPanelDeviceID(Bundle bundle) {
        return bundle != null ? bundle.getString("devId") : null;
    }


    public static boolean isVDevice(Bundle bundle) {
        return bundle != null && bundle.getBoolean("isVDevice", false);
    }

    public static long getGroupId(Bundle bundle) {
        // Same -1 default as the Activity overload, for both a null bundle and a missing key.
        return bundle != null ? bundle.getLong("extra_group_id", -1) : -1;
    }

    public static String getUIPath(Bundle bundle) {
        return bundle != null ? bundle.getString("uiPath") : null;
    }


    public static UiInfo getUiInfo(Bundle bundle) {
        String panelJson = bundle != null ? bundle.getString("uiInfo") : null;
        // An empty string is treated like a missing key and gives null.
        if (!TextUtils.isEmpty(panelJson)) {
            return JSON.parseObject(panelJson, UiInfo.class);
        } else {
            return null;
        }
    }

    public static String getProductId(Bundle bundle) {
        return bundle != null ? bundle.getString("productId") : null;
    }

    public static long getLangTimestamp(Bundle bundle) {
        return bundle != null ? bundle.getLong("lang_timestamp", 0) : 0;
    }

    public static String getUIID(Bundle bundle) {
        return bundle != null ? bundle.getString("uiid") : null;
    }


    public static String getUIVersion(Bundle bundle) {
        return bundle != null ? bundle.getString("uiVERSION") : null;
    }

    public static boolean isDebug(Bundle bundle) {
        return bundle != null && bundle.getBoolean("debug", false);
    }

    public static String getRequiredId(Bundle bundle) {
        // A null bundle gives "", but a bundle without the key gives Bundle.getString's null, so
        // callers may see either value.
        return bundle != null ? bundle.getString("panel_required_id") : "";
    }
}
