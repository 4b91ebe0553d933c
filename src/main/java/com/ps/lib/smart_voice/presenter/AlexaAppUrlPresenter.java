/*
 * Requests an Alexa app redirect URI from the server and later reports an authorization code back,
 * driving the view's loading indicator around each call. getRetrofit loads the cached user info
 * through getUserInfo and the stored server region, then passes both to the model along with the
 * caller's state. getReturnAlexa sends the auth code and signals the view only after a delay. Both
 * methods show the loading view before calling the model. Each result path hides it again, except
 * when mView is null.
 */
package com.ps.lib.smart_voice.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.lib.smart_voice.bean.AlexaUrlBean;
import com.ps.lib.smart_voice.bean.UserInfo;
import com.ps.lib.smart_voice.model.AlexaAppUrlModel;
import com.ps.lib.smart_voice.view.AlexaAppUrlView;

public class AlexaAppUrlPresenter extends BasePresenter<AlexaAppUrlModel, AlexaAppUrlView> {
    public AlexaAppUrlPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public AlexaAppUrlModel initModel() {
        return new AlexaAppUrlModel(mContext);
    }

    /**
     * Sends no request, and hides the loading view again, when no cached user info exists or the
     * stored server value is empty.
     */
    public void getRetrofit(String state) {
        mView.showTransLoadingView();
        UserInfo userInfo = getUserInfo();
        // The "us" default applies only when the key is missing, so the emptiness check below only
        // catches a stored empty string.
        String server = SPStaticUtils.getString("server", "us");
        if (userInfo!=null && !TextUtils.isEmpty(server)) {
            // Username and uid come from the cached user info, and the state string is handed to
            // the model unchanged.
            mModel.getRetrofit(state,server,userInfo.getUsername(), userInfo.getUid(), new ApiObserver<>(mContext, new ApiResultListener<AlexaUrlBean>() {

                @Override
                public void onSuccess(int code, String msg, AlexaUrlBean data) {
                    if (mView == null) {
                        return;
                    }
                    // Only the redirect URI reaches the view; the whole bean is logged as JSON
                    // afterwards, and the loading view is hidden last.
                    mView.responseSuccess(data.getAlexaAppRedirectUri());
                    LogUtils.d("getRetrofit = " + JSON.toJSONString(data));
                    mView.hideTransLoadingView();

                }

                @Override
                public void onError(int code, String errorMsg) {
                    if (mView == null) {
                        return;
                    }
                    LogUtils.d(code + ":" + errorMsg);
                    LogUtils.d("getRetrofit = " + errorMsg);
                    mView.responseFailed(errorMsg);
                    mView.hideTransLoadingView();
                }

                @Override
                public void onFinish() {

                }
            }));

        } else {
            mView.hideTransLoadingView();
        }
    }

    /**
     * Unlike getRetrofit, this needs no cached user info and always sends the request once the
     * loading view is shown.
     */
    public void getReturnAlexa(String authCode){
        mView.showTransLoadingView();
        mModel.getReturnAlexa(authCode,new ApiObserver<>(mContext, new ApiResultListener<Object>() {

            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mView == null) {
                    return;
                }
                // Hides the loading view and reports success two seconds later, not immediately.
                // The Handler is bound to the calling thread's looper. The runnable reads mView
                // when it fires, so it checks again for a detach within those two seconds.
                new Handler().postDelayed(() -> {
                    if (mView == null) {
                        return;
                    }
                    mView.hideTransLoadingView();
                    mView.onReturnSuccess();
                }, 2000);
                LogUtils.d("getRetrofit = " + JSON.toJSONString(data));
            }
            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                LogUtils.d(code + ":" + errorMsg);
                LogUtils.d("getRetrofit = " + errorMsg);
                // Here the loading view is hidden before onReturnFailed. On success it is hidden
                // inside the delayed runnable instead.
                mView.hideTransLoadingView();
                mView.onReturnFailed();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Reads the cached products_id.json content and parses it into a UserInfo with fastjson.
     * Returns null when the content is null or empty, which makes getRetrofit skip its request.
     */
    public UserInfo getUserInfo() {
        String deviceInfo = CacheUtil.loadFile(mContext, "products_id.json");
        if (TextUtils.isEmpty(deviceInfo)) {
            return null;
        }
        return JSON.parseObject(deviceInfo, UserInfo.class);
    }
}
