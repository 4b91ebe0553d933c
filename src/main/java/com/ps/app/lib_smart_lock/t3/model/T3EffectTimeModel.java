/*
 * Reads lock users and edits their time windows. getLockUsers and the two-argument updateUser go
 * through the lock device held by the base model. The one-argument updateUser builds a fixed
 * one-hour schedule from the current time, sends it in two cloud requests for
 * CheckDevice.DEVICE_ID, and only logs the replies. That variant returns before either request
 * completes, and none of their results reach the caller.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.lib_smart_lock.t3.bean.UserScheduleBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3EffectTimeModel extends BaseSmartLockModel {
    public T3EffectTimeModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * 获取用户列表
     *
     * @param callback 回调
     */
    public void getLockUsers(IThingResultCallback<List<BLELockUser>> callback) {
        mTuyaLockDevice.getLockUsers(callback);
    }

    /**
     * 更新用户时间设置
     */
    public void updateUser(String userId) {
        UserScheduleBean scheduleBean = new UserScheduleBean();
        long currentTimeMillis = System.currentTimeMillis();
        scheduleBean.setEffectiveTime(currentTimeMillis);
        // 1000 * 60 * 60 = 3,600,000 ms. For example, a start of 1,000,000 ms yields an expiry of
        // 4,600,000 ms.
        scheduleBean.setExpiredTime(currentTimeMillis + 1000 * 60 * 60);
        scheduleBean.setPermanent(false);
        // The same preset string is sent for every user; it depends on neither userId nor the
        // current time.
        scheduleBean.setUserTimeSet("386cd30072bc9b7f000000000000000000");
        UserScheduleBean.ScheduleDetailsBean scheduleDetailsBean = new UserScheduleBean.ScheduleDetailsBean();
        List<UserScheduleBean.ScheduleDetailsBean> scheduleDetails = new ArrayList<>();
        // The details bean is added to the list before its fields are set. This works because the
        // list holds the same object, so the later setters still reach the request.
        scheduleDetails.add(scheduleDetailsBean);
        scheduleBean.setScheduleDetails(scheduleDetails);
        scheduleDetailsBean.setAllDay(true);
        scheduleDetailsBean.setEffectiveTime(480);
        scheduleDetailsBean.setInvalidTime(540);
        scheduleDetailsBean.setWorkingDay(127);
        // The time zone is a fixed value rather than taken from the phone's settings.
        scheduleDetailsBean.setTimeZoneId("Asia/Shanghai");
        Map<String, Object> params = new HashMap<>();
        // Targets whatever device ID the static CheckDevice.DEVICE_ID holds at call time, not one
        // passed in.
        params.put("devId", CheckDevice.DEVICE_ID);
        params.put("userId", userId);
        params.put("timeScheduleInfo", scheduleBean);
        // Both outcomes are only logged, so a failed update never reaches the caller.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.user.time.schedule.update", "1.0", params, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
            }
        });
        // This second request starts right after the first is sent, without waiting for its
        // result. It can therefore answer before the schedule update has been applied.
        Map<String, Object> requests = new HashMap<>();
        requests.put("devId", CheckDevice.DEVICE_ID);
        List<String> authType = new ArrayList<>();
        authType.add("LOCK_BLUE_PASSWORD");
        requests.put("authTypes", authType);
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.lock.auth.list", "1.0", requests, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseSmartLockModel.i("T1EffectTimeModel", result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
            }
        });
    }


    /**
     * 更新用户时间设置
     *
     * @param user     用户详情
     * @param callback 回调
     */
    public void updateUser(BLELockUser user, IThingResultCallback<Boolean> callback) {
        // Rewrites the user from the given BLELockUser's own userId, nickName, permanent flag and
        // both timestamps. The false flag and the null argument are constants, and the Boolean
        // result goes to the callback.
        mTuyaLockDevice.updateLockUser(user.userId, false, user.nickName, user.permanent, user.effectiveTimestamp, user.invalidTimestamp, null, callback);
    }
}
