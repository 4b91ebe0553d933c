/*
 * Loads the D7 schedule timers of the current device, wrapping the SDK's TimerTask in the
 * TimerTask type the view takes, and enables, disables or deletes one timer by id. Each reply goes
 * to the view only while it is attached.
 */
package com.caldator.rg.sweeper.d7.presenter;

import android.content.Context;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.d7.model.D7AppointmentCleaningModel;
import com.caldator.rg.sweeper.d7.view.D7AppointmentCleaningView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.Collections;

/**
 * D7 预约列表：读取设备的云定时，开、关或删除一个
 */
public class D7AppointmentCleaningPresenter extends BasePresenter<D7AppointmentCleaningModel, D7AppointmentCleaningView> {

    public D7AppointmentCleaningPresenter(Context context) {
        super(context);
    }

    @Override
    public D7AppointmentCleaningModel initModel() {
        return new D7AppointmentCleaningModel(mContext);
    }

    public void getTimerList() {
        // Filters by D7AddAppointmentPresenter.TASK_NAME, so only timers saved under that name are
        // returned.
        mModel.getTimerList(D7AddAppointmentPresenter.TASK_NAME, CheckDevice.DEVICE_ID, new IThingDataCallback<com.calverex.smart.sdk.bean.TimerTask>() {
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
        // The action name comes from update.newName() and the id is sent as a one-element list, so
        // each call changes exactly one timer.
        mModel.updateTimerStatus(CheckDevice.DEVICE_ID, update.newName(), Collections.singletonList(timerId), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    // The update kind and timer id are echoed back on both paths so the view can
                    // tell which row and which action a reply belongs to.
                    mView.updateTimerFailed(update, timerId, error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.updateTimerSuccess(update, timerId);
                }
            }
        });
    }
}
