/*
 * Creates or edits a cloud timer for the current device through the model, building both from the
 * same settings and reporting success or failure to the view, with a loading indicator around the
 * call.
 */
package com.caldator.rg.sweeper.d7.presenter;

import android.content.Context;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.R;
import com.caldator.rg.sweeper.d7.model.D7AddAppointmentModel;
import com.caldator.rg.sweeper.d7.view.D7AddAppointmentView;
import com.ps.app.main.lib.presenter.BasePresenter;

/**
 * D7 新建或修改预约清扫（设备的云定时，数据点 105）
 */
public class D7AddAppointmentPresenter extends BasePresenter<D7AddAppointmentModel, D7AddAppointmentView> {

    /**
     * The list presenter reads timers by this same task name, so changing it hides timers already
     * made under the old one.
     */
    public static final String TASK_NAME = "D7RgSweeper";

    public D7AddAppointmentPresenter(Context context) {
        super(context);
    }

    @Override
    public D7AddAppointmentModel initModel() {
        return new D7AddAppointmentModel(mContext);
    }

    public void addTimer(String actions, String loops) {
        mModel.addTimer(builder(actions, loops).build(), callback());
    }

    public void updateTimer(String timerId, String actions, String loops) {
        // Arguments are evaluated left to right, so a timerId that is not a decimal long throws
        // NumberFormatException before callback() shows the loading view or any request is sent.
        mModel.updateTimer(builder(actions, loops).timerId(Long.parseLong(timerId)).build(), callback());
    }

    private ThingTimerBuilder.Builder builder(String actions, String loops) {
        // Every timer is saved enabled (status 1), with app push on and the fixed alias string;
        // only actions, loops and the timer id vary.
        return new ThingTimerBuilder.Builder()
                .taskName(TASK_NAME)
                .devId(CheckDevice.DEVICE_ID)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(loops)
                .aliasName(mContext.getString(R.string.lib_rg_sweeper_t0_a_00_06))
                .status(1)
                .appPush(true);
    }

    private IResultCallback callback() {
        // Shown as soon as the callback is built, which needs an attached view; each result hides
        // it again if the view is still there.
        mView.showTransLoadingView();
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.timerFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.timerSuccess();
                }
            }
        };
    }
}
