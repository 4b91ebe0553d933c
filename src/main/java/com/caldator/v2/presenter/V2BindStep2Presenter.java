/*
 * Presenter for the second binding step: it fetches a pairing token for a home through the model
 * and passes the result to the view. getToken shows a loading view first. Both SDK callbacks hide
 * that loading view before forwarding either the token or the error code and message.
 */
package com.caldator.v2.presenter;

import android.content.Context;

import com.caldator.v2.model.V2BindStep2Model;
import com.caldator.v2.view.V2BindStep2View;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;

public class V2BindStep2Presenter extends BasePresenter<V2BindStep2Model, V2BindStep2View> {


    public V2BindStep2Presenter(Context context) {
        super(context);
    }

    @Override
    public V2BindStep2Model initModel() {
        return new V2BindStep2Model(mContext);
    }

    /**
     * 获取Token
     * @param homeId homeId
     */
    public void getToken(long homeId){
        mView.showTransLoadingView();
        mModel.getToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The callback arrives asynchronously. If the view has been released by then,
                // nothing is reported and the loading view is left untouched.
                if(mView != null){
                    mView.hideTransLoadingView();
                    mView.onTokenSuccess(token);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if(mView != null){
                    mView.hideTransLoadingView();
                    mView.onTokenFailure(errorCode,errorMsg);
                }
            }
        });
    }
}
