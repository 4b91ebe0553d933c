/*
 * Adds the appointment cloud timer on top of the shared device presenter. It wraps the switch data
 * point and the time into a JSON action and builds a timer for the device id from CheckDevice. It
 * then reports the outcome to the view, showing the loading overlay only while the call runs.
 */
package com.ps.lib_humidifier.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;
import com.ps.lib_humidifier.CheckDevice;
import com.ps.lib_humidifier.R;
import com.ps.lib_humidifier.utils.H8Constant;
import com.ps.lib_humidifier.view.H8AddAppointmentView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 加湿器主页：设备数据点（CommonDevicePresenter）与预约开关机（云定时）
 */
public class H8MainPresenter extends CommonDevicePresenter {

    public static final String TASK_NAME = "H8TIMER";

    public H8MainPresenter(Context context) {
        super(context);
    }

    /**
     * @param time  HH:mm
     * @param on    到时开机或关机
     * @param loops 每周重复（周日起 7 位，0000000 为仅一次）
     */
    public void addTimer(String time, boolean on, String loops) {
        // LinkedHashMap keeps insertion order, so the action serializes with dps first and time
        // second, for example dps holding the switch point set to true and time 07:30.
        Map<String, Object> dps = new LinkedHashMap<>(1);
        dps.put(H8Constant.DP_SWITCH, on);
        Map<String, Object> actions = new LinkedHashMap<>(2);
        actions.put("dps", dps);
        actions.put("time", time);
        // The alias is the localized on or off text, so the timer's name tells its action.
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder()
                .taskName(TASK_NAME)
                .devId(CheckDevice.DEVICE_ID)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(JSON.toJSONString(actions))
                .loops(loops)
                .aliasName(mContext.getString(on ? R.string.lib_humidifier_on : R.string.lib_humidifier_off))
                .status(1)
                .appPush(true)
                .build();
        // mView must implement H8AddAppointmentView or this cast throws. Both callbacks hide the
        // overlay before they report.
        H8AddAppointmentView view = (H8AddAppointmentView) mView;
        view.showTransLoadingView();
        mModel.addTimer(builder, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                view.hideTransLoadingView();
                view.timerFailed(error);
            }

            @Override
            public void onSuccess() {
                view.hideTransLoadingView();
                view.timerSuccess();
            }
        });
    }
}
