/*
 * Wraps the calls for changing a lock's temporary passwords: a listener hook on the inherited lock
 * device, and two server requests sent by API name through the SDK request instance. The caller
 * builds each parameter map, the map is passed on unchanged, and the reply comes back as a raw
 * string.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

/**
 * 临时密码
 */
public class T3UpdateTemporaryPasswordModel extends BaseSmartLockModel {

    public T3UpdateTemporaryPasswordModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // No base URL is given, since both requests below are addressed by API name and version.
        return null;
    }

    public void setTemporaryPasswordListener(TemporaryPasswordListener listener) {
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    public void modifyTempPassword(Map<String, Object> map, IThingDataCallback<String> callback) {
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.temppwd.update", "4.0", map, String.class, callback);
    }

    public void modifyOncePassword(Map<String, Object> map, IThingDataCallback<String> callback) {
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.offlinepwd.name.update", "2.0", map, String.class, callback);
    }
}
