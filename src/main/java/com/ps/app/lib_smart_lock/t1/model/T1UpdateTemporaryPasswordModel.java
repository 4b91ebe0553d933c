/*
 * Edits an existing temporary password through a named cloud API and lets a caller watch password
 * changes through the inherited lock device object.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

public class T1UpdateTemporaryPasswordModel extends BaseSmartLockModel {
    public T1UpdateTemporaryPasswordModel(Context context) {
        super(context);
    }

    /**
     * 设置临时密码监听
     * @param listener
     */
    public void setTemporaryPasswordListener(TemporaryPasswordListener listener){
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    /**
     * 修改临时密码
     * @param map
     * @param callback
     */
    public void modifyTempPassword( Map<String, Object> map, IThingDataCallback<String> callback){
        // Nothing is added to the caller's map here, not even a device id, so every field the API
        // needs must already be in it, and the raw String reply goes to the callback.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.temppwd.update", "4.0", map, String.class, callback);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
