/*
 * Fetches the Alexa status and the Alexa linking info for the view, each through its own model
 * request. Both methods show the loading view first and pass the parsed bean or the error text to
 * the matching view callback. They hide the loading view only after that. When mView is null the
 * result is dropped without touching the view.
 */
package com.ps.lib.smart_voice.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.lib.smart_voice.bean.AlexaLinkingBean;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;
import com.ps.lib.smart_voice.model.AlexaStatusModel;
import com.ps.lib.smart_voice.view.AlexaStatusView;

public class AlexaStatusPresenter extends BasePresenter<AlexaStatusModel, AlexaStatusView> {
    public AlexaStatusPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public AlexaStatusModel initModel() {
        return new AlexaStatusModel(mContext);
    }

    /**
     * The result goes to getAlexaStatusSuccess or getAlexaStatusFailed. The view is told before
     * the loading view is hidden, so the indicator is still up while that callback runs.
     */
    public void getAlexaStatus() {
        mView.showTransLoadingView();
        mModel.getAlexaStatus(new ApiObserver<>(mContext, new ApiResultListener<AlexaStatusBean>() {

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
                // Only the failure path logs, as code and message joined by a colon, for example
                // "500:timeout".
                LogUtils.d(code + ":" + errorMsg);
                mView.getAlexaStatusFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }


    /**
     * Same flow as getAlexaStatus but for linking info, delivered through getAlexaLinkingSuccess
     * or getAlexaLinkingFailed.
     */
    public void getAlexaLinking() {
        mView.showTransLoadingView();
        mModel.getAlexaLinking(new ApiObserver<>(mContext, new ApiResultListener<AlexaLinkingBean>() {

            @Override
            public void onSuccess(int code, String msg, AlexaLinkingBean data) {
                if (mView == null) {
                    return;
                }
                mView.getAlexaLinkingSuccess(data);
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                LogUtils.d(code + ":" + errorMsg);
                mView.getAlexaLinkingFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
