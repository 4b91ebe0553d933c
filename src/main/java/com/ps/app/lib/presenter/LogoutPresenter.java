/*
 * Presenter that cancels the user's account: it sends a token through the model and reports
 * success or failure to the logout view.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.model.LogoutModel;
import com.ps.app.lib.view.LogoutView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

public class LogoutPresenter extends BasePresenter<LogoutModel, LogoutView> {

    public LogoutPresenter(Context mContext){
        super(mContext);
    }

    @Override
    public LogoutModel initModel() {
        return new LogoutModel(mContext);
    }

    /**
     * 账号注销
     */
    public void accountCancel(String token){
        // mView is used here without a check, so the view must be attached. Each outcome reports
        // its result first and then hides the loading view; a detached view gets neither call.
        mView.showTransLoadingView();
        mModel.accountCancel(token, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                if (mView != null) {
                    mView.cancelAccountSuccess();
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.cancelAccountFailed(code, msg);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
