/*
 * Wraps the calls a temporary-password flow needs: creating a password on the lock device or
 * through a versioned cloud request, getting a single-use offline password, checking a custom
 * password, and sharing or annotating passwords through the app's REST service. Device calls go
 * through mTuyaLockDevice and thingLockDevice from the base model. REST calls go through
 * commonService and verifyTokenSubscribe, which is why this model is typed with T3LockServer and
 * returns a real base URL.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.bean.ShareTempKeyBean;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import com.ps.app.main.lib.BaseApplication;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.optimus.lock.api.enums.OfflineTempPasswordType;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.PasswordRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import io.reactivex.rxjava3.core.Observer;

import java.util.Map;

/**
 * 创建临时密码
 */
public class T3CreateTemporaryPasswordModel extends BaseSmartLockModel<T3LockServer> {
    public T3CreateTemporaryPasswordModel(Context context) {
        super(context);
    }

    /**
     * 设置临时密码监听
     */
    public void setTemporaryPasswordListener(TemporaryPasswordListener listener) {
        // The device-side createTempPassword overloads take no callback, so this listener is the
        // only hook this model offers for their outcome.
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    /**
     * 创建临时密码
     *
     * @param passwordType      密码类型
     * @param password          密码
     * @param name              密码名称
     * @param bleScheduleBean   临时密码有效期设置
     * @param userId            用户 ID
     * @param timeZone          时区
     * @param effectiveTime     开始时间
     * @param invalidTime       结束时间
     */
    public void createTempPassword(int passwordType, String password, String name, ScheduleBean bleScheduleBean, String userId,
                                   String timeZone, long effectiveTime, long invalidTime) {
        // Forwards all eight arguments as given, with no validation or conversion here, so callers
        // own the order and units of effectiveTime and invalidTime.
        mTuyaLockDevice.createTempPassword(passwordType, password, name, bleScheduleBean, userId, timeZone, effectiveTime, invalidTime);
    }

    /**
     * 创建临时密码
     */
    public void createTempPassword(int passwordType, String password, String name, ScheduleBean bleScheduleBean, long effectiveTime, long invalidTime) {
        // Uses an empty user ID and time zone; the lock device sends them to the cloud as the phone
        // number and country code.
        createTempPassword(passwordType, password, name, bleScheduleBean, "", "", effectiveTime, invalidTime);
    }

    /**
     * 通过云端接口创建临时密码
     */
    public void createTempPassword(Map<String, Object> params, IThingDataCallback<TemporaryPasswordBean> callback) {
        // Sends the caller's map as is to the cloud create request at version 8.0 and parses the
        // reply into TemporaryPasswordBean. Nothing is added to the map, so it must already hold
        // every key that request needs, including the device ID.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.temppwd.create", "8.0", params, TemporaryPasswordBean.class, callback);
    }

    /**
     * 共享临时密码
     *
     * @param bean     共享实体
     * @param observer 回调
     */
    public void shareTempKey(ShareTempKeyBean bean, Observer observer) {
        // Writes the product ID into the caller's bean in place before sending, so any product ID
        // the caller set is overwritten.
        bean.setProductId(getProductId());
        verifyTokenSubscribe(commonService.shareTempKey(bean), observer);
    }

    /**
     * 新增密码备注
     */
    public void savePassword(Map<String, Object> map, Observer observer) {
        // Sends the caller's map unchanged as the JSON body; unlike shareTempKey, it adds no
        // product ID.
        verifyTokenSubscribe(commonService.savePassword(map), observer);
    }

    @Override
    public String getBaseUrl() {
        // Reads the saved "server" preference, defaulting to an empty string, and lets the
        // application map it to a URL. The models whose base URL is null make no commonService
        // calls.
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }

    /**
     * 获取离线密码
     */
    public void getOfflinePassword(String password, IThingResultCallback<OfflineTempPassword> callback) {
        // Requests a single-use offline password with zero for both time bounds, passing the
        // caller's password through; the result arrives on the callback.
        thingLockDevice.getProOfflinePassword(OfflineTempPasswordType.SINGLE, 0L, 0L, password, callback);
    }

    /**
     * 验证密码是否可用
     *
     * @param setting 输入密码
     */
    public void validateCustomPassword(PasswordRequest setting, IThingResultCallback<Boolean> callback) {
        // Uses thingLockDevice, as getOfflinePassword does, rather than mTuyaLockDevice; the
        // callback receives the Boolean answer.
        this.thingLockDevice.validateCustomPassword(setting, callback);
    }
}
