/*
 * Fetches the list of smart voice links for the view in one request. The loading view is shown
 * before the model call. The list or the error text then goes to getSmartLinkSuccess or
 * getSmartLinkFailed, and the loading view is hidden afterwards. Nothing is done when mView is
 * null.
 */
package com.ps.lib.smart_voice.presenter;

import android.content.Context;

import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.lib.smart_voice.bean.SmartVoiceLinkBean;
import com.ps.lib.smart_voice.model.UnBindSmartVoiceModel;
import com.ps.lib.smart_voice.view.UnBindSmartVoiceView;

import java.util.List;

public class UnBindSmartVoicePresenter extends BasePresenter<UnBindSmartVoiceModel, UnBindSmartVoiceView> {
    public UnBindSmartVoicePresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public UnBindSmartVoiceModel initModel() {
        return new UnBindSmartVoiceModel(mContext);
    }

    public void getSmartVoiceLink() {
        mView.showTransLoadingView();
        mModel.getSmartVoiceLink(new ApiObserver<>(mContext, new ApiResultListener<List<SmartVoiceLinkBean>>() {

            @Override
            public void onSuccess(int code, String msg, List<SmartVoiceLinkBean> data) {
                if (mView == null) {
                    return;
                }
                // The list reaches the view as received, with no filtering or null check here, so
                // an empty list is passed on as it is.
                mView.getSmartLinkSuccess(data);
                mView.hideTransLoadingView();

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (mView == null) {
                    return;
                }
                mView.getSmartLinkFailed(errorMsg);
                mView.hideTransLoadingView();
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
