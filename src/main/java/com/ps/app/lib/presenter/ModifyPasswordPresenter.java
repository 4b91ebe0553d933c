/*
 * Requests the code for a password change and reports the outcome to the view. The loading view
 * opened before the request is closed on both the success path and the error path.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.model.ModifyPasswordModel;
import com.ps.app.lib.view.ModifyPasswordView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.Map;

/**
 * Requests the code for a password change.
 */
public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordModel, ModifyPasswordView> {

    public ModifyPasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public ModifyPasswordModel initModel() {
        return new ModifyPasswordModel(mContext);
    }

    /**
     * The caller builds the map, which goes unchanged to ModifyPasswordModel.sendCaptcha. That
     * call uses verifyTokenSubscribe, whereas RegisterModel's sendCaptcha uses subscribeAsk.
     */
    public void getCode(Map<String, Object> map) {
        mView.showTransLoadingView();
        mModel.sendCaptcha(map, new ApiObserver<>(mContext, new ApiResultListener<String>() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.getCodeSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.getCodeFailed(msg);
                }
            }

            // onFinish adds no work, since both outcomes already hide the loading view.
            @Override
            public void onFinish() {

            }
        }));
    }
}
