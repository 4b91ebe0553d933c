/*
 * When the provider is created, registers one shared CheckDevice instance under each of its three
 * tags with DeviceOpenUtil.
 */
package com.ps.lib.smart_voice;

import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

public class LibSmartVoiceContentProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        CheckDevice checkDevice = new CheckDevice();
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.SMART_VOICE_ALEXA, checkDevice);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.SMART_VOICE_GOOGLE, checkDevice);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.SMART_VOICE_LIST, checkDevice);
        return false;
    }
}
