/*
 * Turns off the Alexa link or the Google link, each through a single model call. Both requests are
 * read as an AlexaStatusBean and report to the same pair of view methods, getAlexaStatusSuccess
 * and getAlexaStatusFailed. Because of that, the callback does not say which service was disabled.
 * Neither error path logs anything.
 */
package com.ps.lib.smart_voice.presenter;

import android.content.Context;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;
import com.ps.lib.smart_voice.model.UnBindModel;
import com.ps.lib.smart_voice.view.UnBindView;

public class UnBindPresenter extends BasePresenter<UnBindModel, UnBindView> {
    public UnBindPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public UnBindModel initModel() {
        return new UnBindModel(mContext);
    }

    /**
     * Shows the loading view, then hides it once the view has received the result. Returns early
     * when mView is null.
     */
    public void alexaDisable() {
        mView.showTransLoadingView();
        mModel.alexaDisable(new ApiObserver<>(mContext, new ApiResultListener<AlexaStatusBean>() {

            @Override
            public void onSuccess(int code, String msg, AlexaStatusBean data) {
                if (mView == null) {
                    return;
                }
                mView.getAlexaStatusSuccess(data);
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                mView.getAlexaStatusFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Same as alexaDisable except for the model call; the Google response is still typed as an
     * AlexaStatusBean.
     */
    public void googleDisable() {
        mView.showTransLoadingView();
        mModel.googleDisable(new ApiObserver<>(mContext, new ApiResultListener<AlexaStatusBean>() {

            @Override
            public void onSuccess(int code, String msg, AlexaStatusBean data) {
                if (mView == null) {
                    return;
                }
                mView.getAlexaStatusSuccess(data);
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                mView.getAlexaStatusFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }


}
