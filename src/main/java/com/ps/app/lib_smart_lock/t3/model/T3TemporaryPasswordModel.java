/*
 * Lists, deletes and clears temporary passwords on one lock over three channels. These are the
 * lock device held by the base model, named cloud requests keyed by CheckDevice.DEVICE_ID, and the
 * app's REST service for password remarks through commonService. The REST calls are why the model
 * is typed with T3LockServer and returns a real base URL. Nothing here links a remark to a
 * password, so callers join the cloud and REST results themselves.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.bean.InvalidTemporaryBean;
import com.ps.app.main.lib.BaseApplication;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TempPasswordBeanV3;

import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3TemporaryPasswordModel extends BaseSmartLockModel<T3LockServer> {
    public T3TemporaryPasswordModel(Context context) {
        super(context);
    }

    /**
     * 设置临时密码监听
     **/
    public void setTemporaryPasswordListener(TemporaryPasswordListener listener) {
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    /**
     * 获取临时密码列表
     */
    public void getTempPasswordList(int passwordId, IThingDataCallback<List<TempPasswordBeanV3>> callback) {
        // Forwards passwordId to the lock device; the list comes back on the callback as
        // TempPasswordBeanV3 items.
        mTuyaLockDevice.getTempPasswordList(passwordId, callback);
    }

    public void getTempPasswordList(IThingDataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", CheckDevice.DEVICE_ID);
        // Asks for three auth types in one request, passed as a String array, and returns the raw
        // reply String for the caller to parse.
        params.put("authTypes", new String[]{"LOCK_TEMP_PWD", "LOCK_BLUE_PASSWORD", "LOCK_OFFLINE_TEMP_PWD"});
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.auth.list", "1.0", params, String.class, callback);
    }

    public void getInvalidPasswordList(int offSet, int limit, IThingDataCallback<InvalidTemporaryBean> callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("devId", CheckDevice.DEVICE_ID);
        // offSet and limit are sent as given, so the caller must advance offSet from page to page.
        params.put("offSet", offSet);
        params.put("limit", limit);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.auth.list.invalid", "1.0", params, InvalidTemporaryBean.class, callback);
    }

    public void deleteTempPassword(long unlockBindingId, IThingDataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("devId", CheckDevice.DEVICE_ID);
        // Identifies the password by its unlock binding ID; symbolic and dpTunnel are fixed values
        // for every delete.
        params.put("unlockBindingId",unlockBindingId);
        params.put("symbolic",true);
        params.put("dpTunnel",1);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.temppwd.remove", "5.0", params, String.class, callback);
    }

    public void deleteInvalidTempPassword(IThingDataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("devId", CheckDevice.DEVICE_ID);
        // Takes no entry ID, so it acts on the device's invalid list as a whole rather than on a
        // single entry.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.auth.list.clear", "1.0", params, String.class, callback);
    }

    /**
     * 获取密码备注
     */
    public void getPassword(String deviceId, Observer observer) {
        // Uses the deviceId passed in, which need not match the CheckDevice.DEVICE_ID used by the
        // cloud calls above.
        verifyTokenSubscribe(commonService.getPassword(deviceId), observer);
    }

    /**
     * 删除密码
     */
    public void deletePassword(Map<String, Object> map, Observer observer) {
        // The map is sent unchanged as the JSON body, so the caller must provide the keys that
        // endpoint needs.
        verifyTokenSubscribe(commonService.deletePassword(map), observer);
    }

    @Override
    public String getBaseUrl() {
        // Uses the same preference lookup as the other REST-backed models; when no server is
        // saved, the empty default is what gets mapped.
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }
}
