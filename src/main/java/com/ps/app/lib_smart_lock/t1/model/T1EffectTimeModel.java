/*
 * Reads and updates lock users: one method lists them and another saves a user's permanent flag
 * and timestamps through the inherited lock device. The uid overload instead builds a fixed
 * one-hour schedule and sends it through the SDK's named-API request for the device in
 * CheckDevice.DEVICE_ID. It then requests that device's auth list filtered to one type. Both
 * results are only logged, and that overload gives its caller no callback or return value.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t1.bean.UserScheduleBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T1EffectTimeModel extends BaseSmartLockModel {

    public T1EffectTimeModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 获取锁用户列表
     */
    public void getLockUsers(IThingResultCallback<List<BLELockUser>> callback) {
        mTuyaLockDevice.getLockUsers(callback);
    }

    /**
     * 更新锁用户时间表并查询授权列表
     */
    public void updateUser(String uid) {
        UserScheduleBean userSchedule = new UserScheduleBean();
        // Read once so both times share one base: a start of T ms gives an expiry of T +
        // 3,600,000.
        long currentTimeMillis = System.currentTimeMillis();
        userSchedule.setEffectiveTime(currentTimeMillis);
        userSchedule.setExpiredTime(currentTimeMillis + 3600000); //一小时后
        userSchedule.setPermanent(false);
        userSchedule.setUserTimeSet("386cd30072bc9b7f000000000000000000");
        UserScheduleBean.ScheduleDetailsBean bean = new UserScheduleBean.ScheduleDetailsBean();
        List<UserScheduleBean.ScheduleDetailsBean> list = new ArrayList<>();
        // The entry is added before its fields are set; the list holds the same object, so the
        // later setters still reach the sent schedule.
        list.add(bean);
        userSchedule.setScheduleDetails(list);
        bean.setAllDay(true);
        // 1440/3 evaluates to 480 minutes into a 1440-minute day, and the end below to 540.
        bean.setEffectiveTime(1440/3); //早上8点
        bean.setInvalidTime(1440/3 + 60); //早上9点
        bean.setWorkingDay(127);
        bean.setTimeZoneId("Asia/Shanghai");
        Map<String,Object> map = new HashMap<>();
        map.put("devId", CheckDevice.DEVICE_ID);
        map.put("userId",uid);
        map.put("timeScheduleInfo", userSchedule);
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.user.time.schedule.update","1.0",map, String.class, new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d(s);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtils.d("errorCode:"+errorCode + ",errorMessage:"+errorMessage);
                    }
                }
        );
        // Issued right after the update call rather than from its callback, so it does not wait
        // for the update result.
        Map<String,Object> map1 = new HashMap<>();
        map1.put("devId",CheckDevice.DEVICE_ID);
        List<String> authTypes = new ArrayList<>();
        authTypes.add("LOCK_BLUE_PASSWORD");
        map1.put("authTypes",authTypes);
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.lock.auth.list","1.0",map1, String.class, new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        BaseSmartLockModel.i("T1EffectTimeModel",s);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtils.d("errorCode:"+errorCode + ",errorMessage:"+errorMessage);
                    }
                }
        );
    }

    /**
     * 更新锁用户
     *  @param user 用户信息
     */
    public void updateUser(BLELockUser user, IThingResultCallback<Boolean> callback) {
        // Only userId, nickName, permanent and the two timestamps come from user; the false flag
        // and the null argument are fixed.
        mTuyaLockDevice.updateLockUser(user.userId,false,user.nickName,
                user.permanent, user.effectiveTimestamp, user.invalidTimestamp,null,callback);
    }

}
