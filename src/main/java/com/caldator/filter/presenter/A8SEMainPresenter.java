/*
 * Creates and lists the cloud reservation timer for the device in CheckDevice.DEVICE_ID, under
 * task name CheckDevice.TASK_NAME. Because both calls use the same task name and device,
 * getReserves lists the timers that addReserve creates. Publishing device data points comes from
 * CommonDevicePresenter.
 */
package com.caldator.filter.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.TimerTask;
import com.caldator.filter.CheckDevice;
import com.caldator.filter.R;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 净化器主页：设备数据点（CommonDevicePresenter）与预约开机（云定时，任务名 A8TIMER）
 */
public class A8SEMainPresenter extends CommonDevicePresenter {

    public A8SEMainPresenter(Context context) {
        super(context);
    }

    /**
     * @param time  HH:mm 到时开机
     * @param loops 周日起 7 位，0000000 为仅一次
     */
    public void addReserve(String time, String loops, IResultCallback callback) {
        // The timer action powers the device on. For "07:30" the JSON is
        // {"dps":{"1":true},"time":"07:30"}, and LinkedHashMap keeps the keys in this order in the
        // string.
        Map<String, Object> dps = new LinkedHashMap<>(1);
        dps.put("1", true);
        Map<String, Object> actions = new LinkedHashMap<>(2);
        actions.put("dps", dps);
        actions.put("time", time);
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder()
                .taskName(CheckDevice.TASK_NAME)
                .devId(CheckDevice.DEVICE_ID)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(JSON.toJSONString(actions))
                .loops(loops)
                .aliasName(mContext.getString(R.string.lib_filter_reserve))
                .status(1)
                .appPush(true)
                .build();
        // The result or error goes straight to the caller's callback.
        mModel.addTimer(builder, callback);
    }

    public void getReserves(IThingDataCallback<TimerTask> callback) {
        mModel.getTimerList(CheckDevice.TASK_NAME, CheckDevice.DEVICE_ID, callback);
    }
}
