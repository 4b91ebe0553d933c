package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t1.bean.ShareTempKeyBean;
import com.ps.app.main.lib.BaseApplication;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import io.reactivex.rxjava3.core.Observer;

import java.util.Map;

public class T1CreateTemporaryPasswordModel extends BaseSmartLockModel<T1LockServer> {

    public T1CreateTemporaryPasswordModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // Server key comes from shared preferences, default "". The URL depends on whatever was
        // saved last.
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }

    /**
     * 设置临时密码监听器
     */
    public void setTemporaryPasswordListener(TemporaryPasswordListener listener) {
        mTuyaLockDevice.setTemporaryPasswordListener(listener);
    }

    /**
     * 创建临时密码
     *
     * @param opModeType      密码类型
     * @param userId          账户名
     * @param name            用户名称
     * @param scheduleBean    周期计划
     * @param pwd             设置密码
     * @param countryCode     国家码
     * @param effectiveTime   生效时间
     * @param invalidTime     过期时间
     */
    public void createTempPassword(int opModeType, String userId, String name, ScheduleBean scheduleBean, String pwd,
                                     String countryCode, long effectiveTime, long invalidTime) {
        mTuyaLockDevice.createTempPassword(opModeType, userId, name, scheduleBean,
                pwd, countryCode, effectiveTime, invalidTime);
    }

    /**
     * 创建临时密码
     *
     * @param opModeType      密码类型
     * @param userId          账户名
     * @param name            用户名称
     * @param scheduleBean    周期计划
     * @param effectiveTime   生效时间
     * @param invalidTime     过期时间
     */
    public void createTempPassword(int opModeType, String userId, String name, ScheduleBean scheduleBean,
                                     long effectiveTime, long invalidTime) {
        // Uses an empty password and an empty country code.
        createTempPassword(opModeType, userId, name, scheduleBean, "", "", effectiveTime, invalidTime);
    }

    /**
     * 创建临时秘钥
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void createTempPassword(Map<String, Object> map,
                                     IThingDataCallback<String> callback){
        // Cloud API call with version "8.0". The map is passed as given, with no check.
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.lock.temppwd.create","8.0",map,String.class,callback
        );
    }

    /**
     * 分享临时钥匙
     *
     * @param bean              请求实体
     * @param observer          观察者
     */
    public void shareTempKey(ShareTempKeyBean bean, Observer observer) {
        // Overwrites any productId already on the bean before the request is sent.
        bean.setProductId(getProductId());
        verifyTokenSubscribe(commonService.shareTempKey(bean), observer);
    }
}
