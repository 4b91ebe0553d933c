/*
 * updateRetrofit sets the model's base URL and stores the country code, abbreviation and server
 * that error records read later; until it runs, those fields are null. sendCaptcha sends the
 * caller's map. On failure it reports to the view and also queues an ErrorTipsBean through
 * ErrorTipsUtils.addTempError.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.model.RegisterModel;
import com.ps.app.lib.view.RegisterView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Registration presenter: sends the registration code to the chosen country's server and records
 * failures as register error tips.
 */
public class RegisterPresenter extends BasePresenter<RegisterModel, RegisterView> {
    /**
     * Values from the last updateRetrofit, read by addTempError when it builds a record; they are
     * null until that call.
     */
    private String countryCode;
    private String countryAbbr;
    private String server;

    public RegisterPresenter(Context context) {
        super(context);
    }

    @Override
    public RegisterModel initModel() {
        return new RegisterModel(mContext);
    }

    public void updateRetrofit(Interceptor interceptor, String countryCode, String countryAbbr, String server) {
        mModel.updateBaseUrl(OpenApp.getUrlWithServer(server), interceptor);
        this.countryCode = countryCode;
        this.countryAbbr = countryAbbr;
        this.server = server;
    }

    public void sendCaptcha(Map<String, Object> param) {
        mView.showTransLoadingView();
        mModel.sendCaptcha(param, new ApiObserver<>(mContext, new ApiResultListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (mView == null) {
                    return;
                }
                mView.hideTransLoadingView();
                mView.sendCaptchaSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.hideTransLoadingView();
                mView.sendCaptchaFailed(msg);
                // The record is made only after the view check, so with no view attached nothing
                // is recorded. input is empty, and the username is read from the request map and
                // cast to String.
                addTempError(String.valueOf(code), msg, "", countryCode, countryAbbr, (String) param.get("username"));
            }
        }));
    }

    /**
     * Records a register error with the region it happened in; empty values stand for unknown.
     */
    public void addTempError(String code, String message, String input, String countryCode, String countryAbbr, String userName) {
        ErrorTipsBean bean = new ErrorTipsBean();
        bean.setLogType("register");
        // AppUtils here is the blankj utility class, not com.ps.app.lib.utils.AppUtils. It
        // supplies the app's name and version name.
        bean.setAppName(AppUtils.getAppName());
        bean.setAppVersion(AppUtils.getAppVersionName());
        bean.setCountryCode(countryCode);
        bean.setCountryAbbr(countryAbbr);
        // The region comes from the field server, not from a parameter, so it follows the last
        // updateRetrofit.
        bean.setRegion(server);
        bean.setUsername(userName);
        bean.setUid("");
        bean.setProductName("");
        // Each record carries exactly one log entry. Its timestamp is System.currentTimeMillis as
        // a string, a 13-digit number of milliseconds.
        List<ErrorTipsBean.LogsBean> logs = new ArrayList<>();
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(code);
        logsBean.setMsg(message);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        logsBean.setInput(input);
        logs.add(logsBean);
        bean.setLogs(logs);
        ErrorTipsUtils.addTempError(bean);
    }
}
