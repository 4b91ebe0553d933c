/*
 * Handles a verification-code screen: it sends and checks captchas through the model, points the
 * model's base URL at a chosen server, and queues an error report when a request fails. The
 * five-argument updateRetrofit stores the country, server and user name that addTempError copies
 * into each report. If it has not been called, those report fields are null. Each request shows
 * the loading view first and hides it on success, on error and again in onFinish.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.model.InputCodeModel;
import com.ps.app.lib.view.InputCodeView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class InputCodePresenter extends BasePresenter<InputCodeModel, InputCodeView> {

    public InputCodePresenter(Context context) {
        super(context);
    }

    @Override
    public InputCodeModel initModel() {
        return new InputCodeModel(mContext);
    }

    /**
     * Set only by the five-argument updateRetrofit, and read only by addTempError.
     */
    private String countryCode;
    private String countryAbbr;
    private String server;
    private String userName;

    /**
     * mView is used before the request without a null check, so a view must be attached when this
     * is called. On failure the report has an empty input, and its log type comes from the param's
     * "type" value.
     */
    public void sendCaptcha(final Map<String, Object> param) {
        mView.showTransLoadingView();
        mModel.sendCaptcha(param, new ApiObserver<>(mContext, new ApiResultListener() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("code = " + code + ",msg = " + msg);
                if (mView == null) {
                    return;
                }
                mView.sendCaptchaSuccess();
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("code = " + errCode + ",msg = " + error);
                if (mView == null) {
                    return;
                }
                mView.sendCaptchaFailed(error);
                mView.hideTransLoadingView();
                // The cast requires param's "type" value to be a String or null. Any other type
                // throws ClassCastException inside the error callback.
                addTempError(String.valueOf(errCode), error, "", (String) param.get("type"));
            }

            @Override
            public void onFinish() {
                if (mView == null) {
                    return;
                }
                mView.hideTransLoadingView();
            }
        }));
    }

    /**
     * On failure the entered "captcha" value is recorded as the report's input, alongside "type".
     * Both values must be Strings or null for the casts.
     */
    public void verifyCaptcha(final Map<String, Object> param) {
        mView.showTransLoadingView();
        mModel.verifyCaptcha(param, new ApiObserver<>(mContext, new ApiResultListener() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("code = " + code + ",msg = " + msg);
                if (mView == null) {
                    return;
                }
                mView.verifyCaptchaSuccess();
                mView.hideTransLoadingView();
            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("code = " + errCode + ",msg = " + error);
                if (mView == null) {
                    return;
                }
                mView.verifyCaptchaFailed(error);
                mView.hideTransLoadingView();
                addTempError(String.valueOf(errCode), error, (String) param.get("captcha"), (String) param.get("type"));

            }

            @Override
            public void onFinish() {
                if (mView == null) {
                    return;
                }
                mView.hideTransLoadingView();
            }
        }));
    }

    /**
     * Rebases the model on the server's URL first, then stores the values later used by error
     * reports.
     */
    public void updateRetrofit(Interceptor interceptor, String countryCode, String countryAbbr, String server, String userName) {
        updateRetrofit(server, interceptor);
        this.countryCode = countryCode;
        this.countryAbbr = countryAbbr;
        this.server = server;
        this.userName = userName;
    }

    /**
     * Only changes the model's base URL, using OpenApp.getUrlWithServer and the given interceptor.
     * The stored report fields are left unchanged.
     */
    public void updateRetrofit(String server, Interceptor interceptor) {
        mModel.updateBaseUrl(OpenApp.getUrlWithServer(server), interceptor);
    }

    /**
     * logType is "register" when type is "1", and "login" for any other value, including null. uid
     * and product name are always empty here.
     */
    private void addTempError(String code, String message, String input, String type) {
        ErrorTipsBean errorTipsBean = new ErrorTipsBean();
        errorTipsBean.setLogType("1".equals(type) ? "register" : "login");
        errorTipsBean.setAppName(AppUtils.getAppName());
        errorTipsBean.setAppVersion(AppUtils.getAppVersionName());
        errorTipsBean.setCountryCode(countryCode);
        errorTipsBean.setCountryAbbr(countryAbbr);
        errorTipsBean.setRegion(server);
        errorTipsBean.setUsername(userName);
        errorTipsBean.setUid("");
        errorTipsBean.setProductName("");
        List<ErrorTipsBean.LogsBean> logs = new ArrayList<>();
        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(code);
        logsBean.setMsg(message);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        logsBean.setInput(input);
        logs.add(logsBean);
        errorTipsBean.setLogs(logs);
        ErrorTipsUtils.addTempError(errorTipsBean);
    }

}
