/*
 * Sends either the registration request or the reset-password request to the app cloud. Both paths
 * show the loading view first and hide it on either outcome. Success always goes to the same view
 * method, onSuccess, while the two failures go to separate methods. updateRetrofit sets the
 * model's base URL from a server value and must come before the request it should apply to.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.OpenApp;
import com.ps.app.lib.model.SetPasswordModel;
import com.ps.app.lib.view.SetPasswordView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.Map;

import okhttp3.Interceptor;

/**
 * Last step of registration and of a password reset: the password with the checked code.
 */
public class SetPasswordPresenter extends BasePresenter<SetPasswordModel, SetPasswordView> {

    public SetPasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public SetPasswordModel initModel() {
        return new SetPasswordModel(mContext);
    }

    public void updateRetrofit(String server, Interceptor interceptor) {
        mModel.updateBaseUrl(OpenApp.getUrlWithServer(server), interceptor);
    }

    /**
     * The caller builds the map, which passes through unchanged. The reply body is ignored; only
     * success or failure matters.
     */
    public void register(Map<String, Object> map) {
        mView.showTransLoadingView();
        mModel.register(map, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.registerFailed(msg);
                }
            }
        }));
    }

    /**
     * Follows the same steps as register, with a String-typed reply. The failure goes to
     * setPasswordFailed rather than registerFailed, so the view receives the two errors through
     * separate methods.
     */
    public void resetPassword(Map<String, Object> map) {
        mView.showTransLoadingView();
        mModel.resetPassword(map, new ApiObserver<>(mContext, new ApiResultListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.setPasswordFailed(msg);
                }
            }
        }));
    }
}
