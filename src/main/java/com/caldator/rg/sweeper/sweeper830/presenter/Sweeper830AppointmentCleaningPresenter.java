/*
 * Loads the 830 schedule list and switches or deletes single timers of the current device through
 * the model. Timers are looked up by the task name the add presenter saves under. The loaded SDK
 * task is wrapped in a new com.tuya TimerTask for the view, and any result arriving after the view
 * is gone is dropped.
 */
package com.caldator.rg.sweeper.sweeper830.presenter;

import android.content.Context;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.sweeper830.model.D5AppointmentCleaningModel;
import com.caldator.rg.sweeper.sweeper830.view.D5AppointmentCleaningView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.Collections;

/**
 * 830 预约列表：读取设备的云定时（任务名同 D5AddAppointmentPresenter），开、关或删除一个
 */
public class Sweeper830AppointmentCleaningPresenter extends BasePresenter<D5AppointmentCleaningModel, D5AppointmentCleaningView> {

    public Sweeper830AppointmentCleaningPresenter(Context context) {
        super(context);
    }

    @Override
    public D5AppointmentCleaningModel initModel() {
        return new D5AppointmentCleaningModel(mContext);
    }

    public void getTimerList() {
        mModel.getTimerList(D5AddAppointmentPresenter.TASK_NAME, CheckDevice.DEVICE_ID, new IThingDataCallback<com.calverex.smart.sdk.bean.TimerTask>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.TimerTask result) {
                if (mView != null) {
                    mView.getTimerSuccess(new TimerTask(result));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.getTimerFailed(errorMessage);
                }
            }
        });
    }

    public void updateTimerStatus(TimerUpdateEnum update, String timerId) {
        // The one timer id is sent as a single-item list. The view's callbacks get neither the
        // update type nor the id, so the view alone must know which change it asked for.
        mModel.updateTimerStatus(CheckDevice.DEVICE_ID, update.newName(), Collections.singletonList(timerId), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.updateTimerFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    // No loading view is shown or hidden here, unlike the add presenter.
                    mView.updateTimerSuccess();
                }
            }
        });
    }
}
