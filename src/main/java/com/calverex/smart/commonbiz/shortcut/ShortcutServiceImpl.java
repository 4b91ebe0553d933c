/*
 * Shortcut service whose factory maps a type code to a plugin. Type 1 yields a
 * DeviceShortcutPlugin bound to the given context, and any other type yields null, so callers must
 * check the result.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.device.DeviceShortcutPlugin;

import java.util.Locale;

public class ShortcutServiceImpl extends AbsShortcutService {

    private static final String TAG = "ShortcutServiceImpl";

    /**
     * Creation only logs; the service keeps no state of its own.
     */
    @Override
    public void onCreate() {
        L.d(TAG, "onCreate");
    }

    @Override
    public IShortcutPlugin factory(Context context, int type) {
        L.d(TAG, String.format(Locale.ENGLISH, "factory, type: %d", type));
        IShortcutPlugin plugin = null;
        // type 1: device shortcut
        if (type == 1) {
            plugin = new DeviceShortcutPlugin(context);
        }
        return plugin;
    }
}
