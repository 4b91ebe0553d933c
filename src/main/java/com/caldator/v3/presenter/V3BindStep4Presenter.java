/*
 * Runs the QR-code pairing step: it has the model build the SDK activator, forwards the generated
 * QR string to the view, and on error or activation stops the activator and cancels a 120-second
 * progress timer. Pairing and the timer are started by separate public calls, so the caller starts
 * both after the activator exists.
 */
package com.caldator.v3.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.v3.bean.V3TokenBean;
import com.caldator.v3.model.V3BindStep4Model;
import com.caldator.v3.utils.BindErrorUtils;
import com.caldator.v3.view.V3BindStep4View;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Locale;

public class V3BindStep4Presenter extends BasePresenter<V3BindStep4Model, V3BindStep4View> {


    public V3BindStep4Presenter(Context context) {
        super(context);
    }

    @Override
    public V3BindStep4Model initModel() {
        return new V3BindStep4Model(mContext);
    }


    public void createThingCameraActivatorBuilder(Context context, V3TokenBean bean){
        LogUtils.d("setQrCodeImage = " + bean.getWifiName());
        mModel.createThingCameraActivatorBuilder(context, bean, new IThingSmartCameraActivatorListener() {
            @Override
            public void onQRCodeSuccess(String s) {
                LogUtils.d("setQrCodeImage = " + s);
                if (mView != null) {
                    mView.getQrCode(s);
                }
            }

            @Override
            public void onError(String code, String error) {

                // The activator and timer are stopped first so no further ticks or callbacks reach
                // the view after the failure; for error "timeout" and code "1001", errMsg becomes
                // "timeout(1001)".
                stopQrCodeBind();
                downTimer.cancel();
                String errMsg = String.format(Locale.getDefault(),"%s(%s)", error, code);
                if (mView != null) {
                    mView.onBindFailure(code, errMsg);
                }
                LogUtils.d("setQrCodeImage " + errMsg);
                BindErrorUtils.addErrorToCloud("12008","AP配网失败", error, 4);
            }

            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {

                // On success the view gets three calls in order: device found, device on cloud,
                // then bind success with the returned device.
                ErrorTipsUtils.clearTempErrorList();

                stopQrCodeBind();
                downTimer.cancel();
                if (mView != null) {
                    mView.onDeviceFind();
                    mView.onDeviceToCloud();
                    mView.onBindSuccess(deviceBean);
                }
            }
        });
    }

    public void startQrCodeBind() {
        mModel.startQrCodeBind();
    }

    public void stopQrCodeBind() {
        mModel.stopQrCodeBind();
    }

    private final long countdownTime = 120 * 1000;

    /**
     * Equals countdownTime expressed in seconds.
     */
    public static final int TIME_OUT = 120;

    private final CountDownTimer downTimer = new CountDownTimer(countdownTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (mView == null) {
                return;
            }
            // Percent of elapsed time: with 90000 ms left, (120000 - 90000) * 100 / 120000 = 25;
            // the multiply happens in long arithmetic before the divide, so the result is
            // truncated only once.
            int progress = (int) ((countdownTime - millisUntilFinished) * 100 / countdownTime);
            mView.onBindProgress(progress);
        }

        @Override
        public void onFinish() {
            // Finishing forces the bar to 100 through stopTimer; with no view attached nothing
            // happens.
            if (mView != null) {
                stopTimer();
            }
        }
    };

    public void startTimer(){
        downTimer.start();
    }
    private void stopTimer(){
        if (downTimer != null){
            downTimer.cancel();
        }
        if (mView != null){
            mView.onBindProgress(100);
        }
    }
}
