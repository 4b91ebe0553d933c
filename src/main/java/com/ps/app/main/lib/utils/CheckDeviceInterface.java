package com.ps.app.main.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ps.app.main.lib.bean.SkipLibraryBean;

/**
 * A module's entry for the devices of the product tags it registers with DeviceOpenUtil.
 */
public interface CheckDeviceInterface {

    /**
     * Opens the module's screen for the device; false when the module does not take it.
     */
    boolean open(SkipLibraryBean bean);

    /**
     * Starts the module screen (or its replacement) from the caller's context.
     */
    default boolean open(SkipLibraryBean bean, Class<? extends Activity> activityClass) {
        Context context = bean.mContext;
        Intent intent = new Intent(context, ActivityReplaceManager.get(activityClass));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * A controller for the home-list shortcuts of this device, or null when the module has none.
     */
    default DeviceCtrlInterface getDeviceCtrlInterface(String productId, String devId) {
        return null;
    }

    /**
     * Puts the module's screen replacements in place while its device is open.
     */
    default void initReplace() {
    }

    /**
     * Takes back what initReplace put in.
     */
    default void recycleReplace() {
    }
}
