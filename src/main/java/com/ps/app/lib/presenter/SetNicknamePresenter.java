/*
 * Presenter that sends a new nickname through the model and tells the nickname view whether it was
 * accepted.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib.model.SetNicknameModel;
import com.ps.app.lib.view.SetNicknameView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

public class SetNicknamePresenter extends BasePresenter<SetNicknameModel, SetNicknameView> {

    public SetNicknamePresenter(Context mContext){
        super(mContext);
    }

    @Override
    public SetNicknameModel initModel() {
        return new SetNicknameModel(mContext);
    }

    /**
     * 修改用户昵称
     */
    public void modifyNickname(String name){
        // mView is used here without a check, so the view must be attached. Both outcomes log
        // first. Then, if the view is still attached, they hide the loading view before reporting,
        // which is the reverse of the order in the logout presenter.
        mView.showTransLoadingView();
        mModel.modifyNickname(name, new ApiObserver<>(mContext, new ApiResultListener<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                LogUtils.d("onSuccess");
                if (mView == null){
                    return;
                }
                mView.hideTransLoadingView();
                mView.nickNameSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("onError");
                if (mView == null){
                    return;
                }
                mView.hideTransLoadingView();
                mView.nickNameFailed(code, msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
