/*
 * Lists, watches and deletes a lock's temporary passwords. The paged list and change events go
 * through the inherited lock device object. Authorization lists, invalid-password lists and
 * deletions are named cloud API calls built from a parameter map keyed by the static
 * CheckDevice.DEVICE_ID. That id is read on each call, so these requests target whatever device it
 * holds at that moment.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t1.bean.InvalidTemporaryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T1TemporaryPasswordModel extends BaseSmartLockModel {
    public T1TemporaryPasswordModel(Context context) {
        super(context);
    }

    /**
     * 设置临时密码变化的监听
     * @param listener
     */
    public void setTemporaryPasswordListener(TemporaryPasswordListener listener){
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    /**
     * 获取某页的密码列表
     * @param page
     * @param callback
     */
    public void getTempPasswordList( int page ,IThingDataCallback<List<TempPasswordBeanV3>> callback){
        mTuyaLockDevice.getTempPasswordList( page ,callback);
    }

    /**
     * 获取临时密码授权列表
     */
    public void getTempPasswordList( IThingDataCallback<String> callback){
        // This overload takes no page, limits results to temporary-password entries through
        // authTypes, and hands back the raw response as a String for the caller to parse.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("authTypes", new String[]{"LOCK_TEMP_PWD"});
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.auth.list", "1.0", map, String.class, callback);
    }

    /**
     * 获取失效的密码列表
     * @param offSet
     * @param limit
     * @param callback
     */
    public void getInvalidPasswordList(int offSet, int limit , IThingDataCallback<InvalidTemporaryBean> callback){
        // offSet and limit are sent unchanged, so the caller controls paging, and the reply is
        // parsed into InvalidTemporaryBean.
        Map<String, Object> map = new HashMap<>(2);
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("offSet", offSet);
        map.put("limit", limit);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.auth.list.invalid", "1.0", map, InvalidTemporaryBean.class, callback);
    }

    /**
     * 删除临时密码
     */
    public void deleteTempPassword(long unlockBindingId, IThingDataCallback<String> callback){
        // Removes one password by its unlockBindingId, and symbolic and dpTunnel are fixed flags
        // sent with every removal. The callback receives the raw String reply.
        Map<String, Object> map = new HashMap<>(1);
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("unlockBindingId", unlockBindingId);
        map.put("symbolic", true);
        map.put("dpTunnel", 1);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.temppwd.remove", "5.0", map, String.class, callback);
    }

    /**
     * 删除失效的密码
     * @param callback
     */
    public void deleteInvalidTempPassword( IThingDataCallback<String> callback){
        // Clears the invalid entries in a single request that sends only the device id, so no
        // per-password id is needed.
        Map<String, Object> map = new HashMap<>(1);
        map.put("devId", CheckDevice.DEVICE_ID);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.auth.list.clear", "1.0", map, String.class, callback);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
