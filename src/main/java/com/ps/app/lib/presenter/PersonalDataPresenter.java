/*
 * Each public method starts one request and reports back only through the view or the log; the
 * presenter keeps no state. Failures of the nickname and avatar calls reach the view, but their
 * successes are only logged, so the screen hears nothing of them from here. The platform avatar
 * upload only logs, both ways. Account cancel is the only call that shows and hides the loading
 * view.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.model.PersonalDataModel;
import com.ps.app.lib.view.PersonalDataView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.tuya.smart.sdk.api.IBooleanCallback;

/**
 * Presenter of the profile screen: user info, nickname, avatar and account cancel.
 */
public class PersonalDataPresenter extends BasePresenter<PersonalDataModel, PersonalDataView> {

    public PersonalDataPresenter(Context context) {
        super(context);
    }

    @Override
    public PersonalDataModel initModel() {
        return new PersonalDataModel(mContext);
    }

    public void getUserInfo() {
        // Passes the user to userSuccess as received, even when it is null; only getSmartVoiceLink
        // checks data.
        mModel.getUserInfo(new ApiObserver<>(mContext, new ApiResultListener<UserInfo>() {
            @Override
            public void onSuccess(int code, String msg, UserInfo data) {
                if (mView != null) {
                    mView.userSuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.userFailed(code, msg);
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Asks for the user again; the linked-voice row shows when a voice assistant is offered.
     */
    public void getSmartVoiceLink() {
        mModel.getUserInfo(new ApiObserver<>(mContext, new ApiResultListener<UserInfo>() {
            @Override
            public void onSuccess(int code, String msg, UserInfo data) {
                if (mView != null && data != null) {
                    // The result is true when either flag is set. For example,
                    // isSupportAmazonAlexa true with isSupportGoogleHome false gives true; both
                    // false gives false. A null user skips the view call.
                    mView.smartVoiceLinkSuccess(data.isSupportGoogleHome() || data.isSupportAmazonAlexa());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error is only logged as code:msg, for example 500 and "fail" log as 500:fail.
                // The view is not told.
                LogUtils.d(code + ":" + msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void modifyNickname(String nickname) {
        // Sends the nickname. Success is only logged, while an error hands its code and message to
        // the view.
        mModel.modifyNickname(nickname, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("modifyNickname onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.passwordFailed(code, msg);
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void uploadImage(String path) {
        // path is a local file path. This upload goes to the app cloud only; uploadTuYaImage sends
        // the same file to the platform separately.
        mModel.uploadImage(path, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("uploadImage onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.imageFailed(code, msg);
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    public void uploadTuYaImage(String path) {
        // Both outcomes are only logged; no view callback runs for the platform upload.
        mModel.uploadTuYaImage(path, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("uploadTuYaImage onSuccess");
            }

            @Override
            public void onError(String code, String error) {
                LogUtils.d("uploadTuYaImage onError " + code + ":" + error);
            }
        });
    }

    public void accountCancel(String username) {
        // Shows the loading view before the request. Both outcomes hide it before calling
        // cancelAccountSuccess or cancelAccountFailed.
        mView.showTransLoadingView();
        mModel.accountCancel(username, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.cancelAccountSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.cancelAccountFailed(code, msg);
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
