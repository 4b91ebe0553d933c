/*
 * Drives the appointment (timer) screen for one device. Each public method builds a request from
 * CheckDevice.DEVICE_ID and the caller's arguments, hands it to T7AppointmentModel, and routes the
 * asynchronous result to the matching pair of T7AppointmentView callbacks. Creating and listing
 * timers use the same task name "D7RgSweeper", so getTimerList returns the group that addTimer
 * writes into. Each callback checks mView for null before touching the view, because a result can
 * arrive after the view has gone. Error texts sent to the view carry the literal suffix "(10000)".
 */
package com.caldator.rg.sweeper.t7.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.t7.model.T7AppointmentModel;
import com.caldator.rg.sweeper.t7.ui.T7AppointmentView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.Locale;

public class T7AppointmentPresenter extends BasePresenter<T7AppointmentModel, T7AppointmentView> {


    public T7AppointmentPresenter(Context context) {
        super(context);
    }

    @Override
    public T7AppointmentModel initModel() {
        return new T7AppointmentModel(mContext);
    }


    /**
     * 创建定时
     *
     * @param scheduleCode
     */
    public void addTimer(String scheduleCode,String loops) {
        mView.showTransLoadingView();
        // scheduleCode becomes the timer's actions and loops its repeat pattern, both unchanged.
        // Status 1 and appPush true create the timer switched on with app notification. The alias
        // is the same string resource that updateTimer uses.
        ThingTimerBuilder timerBuilder = new ThingTimerBuilder.Builder()
                .taskName("D7RgSweeper")
                .devId(CheckDevice.DEVICE_ID)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(scheduleCode)
                .loops(loops)
                .aliasName(mContext.getString(R.string.lib_rg_sweeper_t0_a_00_06))
                .status(1)
                .appPush(true)
                .build();
        mModel.addTimer(timerBuilder, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    // The SDK error text gets "(10000)" appended, so "timeout" reaches timerFailed
                    // as "timeout(10000)". The error code is not passed on.
                    error += "(10000)";
                    mView.timerFailed(error);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.timerSuccess();
                    mView.hideTransLoadingView();
                }
            }
        });
    }

    /**
     * 修改定时
     *
     * @param scheduleCode
     */
    public void updateTimer(String timerId,
                            String scheduleCode,String loops) {
        mView.showTransLoadingView();
        ThingTimerBuilder timerBuilder = new ThingTimerBuilder.Builder()
                .timerId(Long.parseLong(timerId))
                .devId(CheckDevice.DEVICE_ID)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(scheduleCode)
                .loops(loops)
                .aliasName(mContext.getString(R.string.lib_rg_sweeper_t0_a_00_06))
                .status(1)
                .appPush(true)
                .build();
        // Success and failure reuse timerSuccess and timerFailed, so the view cannot tell an edit
        // from a creation by the callback alone.
        mModel.updateTimer(timerBuilder, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    error += "(10000)";
                    mView.timerFailed(error);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.timerSuccess();
                    mView.hideTransLoadingView();
                }
            }
        });

    }

    /**
     * 获取定时器列表
     */
    public void getTimerList() {
        // Queries with the same task name and device id that addTimer writes, so only timers in
        // that group come back.
        mModel.getTimerList("D7RgSweeper", CheckDevice.DEVICE_ID
                , new IThingDataCallback<TimerTask>() {
                    @Override
                    public void onSuccess(TimerTask result) {
                        if (mView != null) {
                            LogUtils.d("getTimerList onSuccess size:" + result.getTimerList().size());
                            mView.getTimerSuccess(result);
                            mView.hideTransLoadingView();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtils.d("getTimerList onError");
                        if (mView != null) {
                            // Formats the text with the default locale as "message(10000)", the
                            // same suffix the other methods add by concatenation.
                            String error = String.format(Locale.getDefault(), "%s(%d)", errorMessage, 10000);
                            mView.getTimerFailed(error);
                        }
                    }
                });
    }

    /**
     * 更新定时开关状态
     *
     * @param timerUpdateEnum 操作
     * @param timerId         定时任务的id
     */
    public void updateTimerStatus(TimerUpdateEnum timerUpdateEnum, String timerId) {
        // The SDK call takes a list of ids, so the single id is wrapped in a one-element list.
        // timerUpdateEnum chooses which status operation is applied to it.
        ArrayList<String> timerIdList = new ArrayList<>();
        timerIdList.add(timerId);
        mView.showTransLoadingView();
        mModel.updateTimerStatus(CheckDevice.DEVICE_ID, timerUpdateEnum, timerIdList,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        LogUtils.d("updateTimerStatus onError");
                        if (mView != null) {
                            error += "(10000)";
                            // Failures of the status toggle go to updateTimerFailed, which is
                            // separate from the timerFailed used by add and update.
                            mView.updateTimerFailed(error);
                            mView.hideTransLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.d("updateTimerStatus onSuccess");
                        if (mView != null) {
                            mView.updateTimerSuccess();
                            mView.hideTransLoadingView();
                        }
                    }
                });
    }


}
