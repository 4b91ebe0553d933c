/*
 * Registers the purifier models when the provider is created, which Android does before
 * Application.onCreate. One CheckDevice built for A8SEMainActivity goes under all three model
 * tags, so each model opens the same main screen.
 */
package com.caldator.filter;

import com.caldator.filter.activity.A8SEMainActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

/**
 * 主 app 初始化时注册净化器的型号（CheckDevice 的 tag）：树中只有 A8SE 主页，三个型号都由它打开
 */
public class FilterContentProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        // One instance is shared by all three tags.
        CheckDevice checkDevice = new CheckDevice(A8SEMainActivity.class);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FILTER_U0_T1, checkDevice);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FILTER_U0_T2, checkDevice);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FILTER_U0_T3, checkDevice);
        return false;
    }
}
