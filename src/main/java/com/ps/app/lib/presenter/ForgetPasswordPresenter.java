/*
 * Drives the captcha request on the forgot-password screen. It shows a loading view, asks the
 * model to send the captcha, and reports success or failure to the view. The four-argument getCode
 * first records country, region and username, so that a failed request can be stored through
 * ErrorTipsUtils as a login error entry. updateRetrofit points the model's base URL at the server
 * for a region name.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib.OpenApp;
import com.ps.app.lib.model.ForgetPasswordModel;
import com.ps.app.lib.view.ForgetPasswordView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordModel, ForgetPasswordView> {
    /**
     * Only the four-argument getCode fills these fields. If only the one-argument version runs,
     * they stay null and the error record carries nulls.
     */
    private String countryCode;
    private String countryAbbr;
    private String server;
    private String phone;

    public ForgetPasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public ForgetPasswordModel initModel() {
        return new ForgetPasswordModel(mContext);
    }

    public void getCode(Map<String, Object> data, String code, String abbr, String serverName) {
        countryCode = code;
        countryAbbr = abbr;
        server = serverName;
        // The username entry must be a String, or this cast throws ClassCastException.
        phone = (String) data.get("username");
        getCode(data);
    }

    public void getCode(Map<String, Object> data) {
        mView.showTransLoadingView();
        mModel.sendCaptcha(data, new ApiObserver<>(mContext, new ApiResultListener() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                LogUtils.d("code = " + code + ",msg = " + msg);
                // Each callback returns early once the view is detached, so nothing touches a
                // released view.
                if (mView == null) {
                    return;
                }
                mView.getCodeSuccess();
                mView.hideTransLoadingView();
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("code = " + code + ",msg = " + msg);
                if (mView == null) {
                    return;
                }
                mView.getCodeFailed(msg);
                mView.hideTransLoadingView();
                // This runs after the null check, so a failure that arrives after the view is gone
                // is not recorded.
                addTempError(String.valueOf(code), msg);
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

    public void updateRetrofit(String server, Interceptor interceptor) {
        mModel.updateBaseUrl(OpenApp.getUrlWithServer(server), interceptor);
    }

    /**
     * Builds one record of type login holding a single log entry with the code, the message, the
     * current time in milliseconds and the username as input. Uid and product name are left empty.
     */
    private void addTempError(String code, String msg){
        ErrorTipsBean bean = new ErrorTipsBean();
        bean.setLogType("login");
        bean.setAppName(AppUtils.getAppName());
        bean.setAppVersion(AppUtils.getAppVersionName());
        bean.setCountryCode(countryCode);
        bean.setCountryAbbr(countryAbbr);
        bean.setRegion(server);
        bean.setUsername(phone);
        bean.setUid("");
        bean.setProductName("");
        List<ErrorTipsBean.LogsBean>  list = new ArrayList<>();

        ErrorTipsBean.LogsBean logsBean = new ErrorTipsBean.LogsBean();
        logsBean.setCode(code);
        logsBean.setMsg(msg);
        logsBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        logsBean.setInput(phone);
        list.add(logsBean);
        bean.setLogs(list);
        ErrorTipsUtils.addTempError(bean);
    }
}
