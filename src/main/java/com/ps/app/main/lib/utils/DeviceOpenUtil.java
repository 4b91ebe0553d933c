package com.ps.app.main.lib.utils;

import com.ps.app.main.lib.bean.SkipLibraryBean;

import java.util.HashMap;

/**
 * The device router: each module registers its entry under its product tags (from its
 * ContentProvider); open hands a device to the entry of its tag, or to the generic panel when no
 * module takes it.
 */
public class DeviceOpenUtil {
    private static final HashMap<String, CheckDeviceInterface> sCheckDevices = new HashMap<>();
    private static SkipLibraryBean sSkipLibraryBean;
    private static CheckDeviceInterface sCurrent;

    public static void addCheckDeviceInterface(String tag, CheckDeviceInterface checkDeviceInterface) {
        sCheckDevices.put(tag, checkDeviceInterface);
    }

    public static CheckDeviceInterface getCheckDeviceInterface(String tag) {
        return tag == null ? null : sCheckDevices.get(tag);
    }

    public static boolean open(SkipLibraryBean bean) {
        sSkipLibraryBean = bean;
        CheckDeviceInterface checkDevice = getCheckDeviceInterface(bean.tag);
        if (checkDevice == null) {
            return RnPanelManager.getInstance().open(bean);
        }
        // the screen replacements of the device opened before are taken back first
        if (sCurrent != null) {
            sCurrent.recycleReplace();
        }
        sCurrent = checkDevice;
        checkDevice.initReplace();
        return checkDevice.open(bean);
    }

    public static SkipLibraryBean getSkipLibraryBean() {
        return sSkipLibraryBean;
    }

    public static void setSkipLibraryBean(SkipLibraryBean bean) {
        sSkipLibraryBean = bean;
    }
}
