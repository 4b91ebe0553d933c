/*
 * Loads three kinds of Google data for the view: status, linking info and authorization info, each
 * with its own model request and bean type. Every method follows one pattern: show the loading
 * view, then call the model with an ApiObserver that wraps a listener. On success the bean goes to
 * the view's matching Success method. On error the listener logs "code:message" and passes the
 * message to the matching Failed method. The view is notified before the loading view is hidden,
 * and each callback returns early when mView is null.
 */
package com.ps.lib.smart_voice.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.lib.smart_voice.bean.GoogleAuthorizeBean;
import com.ps.lib.smart_voice.bean.GoogleLinkingBean;
import com.ps.lib.smart_voice.bean.GoogleStatusBean;
import com.ps.lib.smart_voice.model.GoogleStatusModel;
import com.ps.lib.smart_voice.view.GoogleStatusView;

public class GoogleStatusPresenter extends BasePresenter<GoogleStatusModel, GoogleStatusView> {
    public GoogleStatusPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public GoogleStatusModel initModel() {
        return new GoogleStatusModel(mContext);
    }

    /**
     * The result goes to getGoogleStatusSuccess or getGoogleStatusFailed.
     */
    public void getGoogleStatus() {
        mView.showTransLoadingView();
        mModel.getGoogleStatus(new ApiObserver<>(mContext, new ApiResultListener<GoogleStatusBean>() {

            @Override
            public void onSuccess(int code, String msg, GoogleStatusBean data) {
                if (mView == null) {
                    return;
                }
                mView.getGoogleStatusSuccess(data);
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                LogUtils.d(code + ":" + errorMsg);
                // errorMsg is passed on unchanged; the numeric code only reaches the log.
                mView.getGoogleStatusFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }


    /**
     * Linking info goes to getGoogleLinkingSuccess or getGoogleLinkingFailed. Nothing here
     * requires getGoogleStatus to have run first.
     */
    public void getGoogleLinking() {
        mView.showTransLoadingView();
        mModel.getGoogleLinking(new ApiObserver<>(mContext, new ApiResultListener<GoogleLinkingBean>() {

            @Override
            public void onSuccess(int code, String msg, GoogleLinkingBean data) {
                if (mView == null) {
                    return;
                }
                mView.getGoogleLinkingSuccess(data);
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                LogUtils.d(code + ":" + errorMsg);
                mView.getGoogleLinkingFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }


    /**
     * Authorization info goes to getGoogleAuthorizeSuccess or getGoogleAuthorizeFailed. Like the
     * other two requests it takes no arguments, so what gets requested is decided entirely by the
     * model.
     */
    public void getGoogleAuthorize() {
        mView.showTransLoadingView();
        mModel.getGoogleAuthorize(new ApiObserver<>(mContext, new ApiResultListener<GoogleAuthorizeBean>() {

            @Override
            public void onSuccess(int code, String msg, GoogleAuthorizeBean data) {
                if (mView == null) {
                    return;
                }
                mView.getGoogleAuthorizeSuccess(data);
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                LogUtils.d(code + ":" + errorMsg);
                mView.getGoogleAuthorizeFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
