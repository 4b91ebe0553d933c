/*
 * Turns down every request to open a device through the one-argument open, which always returns
 * false. The two-argument open and getDeviceCtrlInterface just forward to the interface's default
 * methods.
 */
package com.ps.lib.panel;

import android.app.Activity;

import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.utils.CheckDeviceInterface;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;

/**
 * @Desc 判断走面板
 */
public class PanelCheckDevice implements CheckDeviceInterface {
    @Override
    public boolean open(SkipLibraryBean skipLibraryBean, Class<? extends Activity> activityClass) {
        return CheckDeviceInterface.super.open(skipLibraryBean, activityClass);
    }

    @Override
    public DeviceCtrlInterface getDeviceCtrlInterface(String first, String second) {
        return CheckDeviceInterface.super.getDeviceCtrlInterface(first, second);
    }

    @Override
    public boolean open(SkipLibraryBean skipLibraryBean) {
        return false;
    }
}
