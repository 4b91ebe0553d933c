package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.panel.usecase.panelmore.model.ShortcutModel;

/**
 * The device shortcut plugin: whether the launcher can pin a shortcut to a device's panel.
 */
public interface IDeviceShortcutPlugin extends IShortcutPlugin {
    boolean canPinShortcut(Context context, ShortcutModel model);

    /** Offers to pin the device's shortcut (a dialog; pinned once the user confirms). */
    boolean requestPinShortcut(Context context, ShortcutModel model);
}
