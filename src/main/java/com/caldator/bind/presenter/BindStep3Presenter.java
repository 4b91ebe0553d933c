/*
 * Serves the Wi-Fi step. getToken asks the model for the home's pairing token and passes success
 * or failure to the view if it is still attached. addTempError builds a log entry marked as step 3
 * and stores it through ErrorTipsUtils under "bind" and the device name saved in
 * SharedPreferences.
 */
package com.caldator.bind.presenter;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.bind.model.BindStep3Model;
import com.caldator.bind.view.BindStep3View;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/**
 * The Wi-Fi step: fetches the pairing token and records the step's errors.
 */
public class BindStep3Presenter extends BasePresenter<BindStep3Model, BindStep3View> {

    public BindStep3Presenter(Context context) {
        super(context);
    }

    @Override
    public BindStep3Model initModel() {
        return new BindStep3Model(mContext);
    }

    public void getToken(long homeId) {
        mModel.getToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The token goes to the view unchanged; if the view has detached, it is dropped.
                if (mView != null) mView.onTokenSuccess(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (mView != null) mView.onTokenFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Records an error of step 3 (input: what the user entered, e.g. the Wi-Fi name).
     */
    public void addTempError(String code, String msg, String input) {
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(code);
        logsBean.setMsg(msg);
        logsBean.setInput(input);
        // Every entry from this presenter is recorded as step 3.
        logsBean.setSetp(3);
        // Milliseconds since the epoch, stored as a decimal string.
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The device name is read at each call, so the entry goes under whatever name is stored at
        // that moment.
        ErrorTipsUtils.addTempError("bind", SPStaticUtils.getString("bind_device_name"), logsBean);
    }
}
