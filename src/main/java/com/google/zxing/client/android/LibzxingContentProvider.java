/*
 * Registers a CheckDevice under the key "lib_zxing" with DeviceOpenUtil from this provider's
 * onCreate callback.
 */
package com.google.zxing.client.android;

import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

public class LibzxingContentProvider extends BaseContentProvider {

    @Override
    public boolean onCreate() {
        DeviceOpenUtil.addCheckDeviceInterface("lib_zxing", new CheckDevice());
        return false;
    }

}
