/*
 * Requests an activation token for a home through the model and reports the outcome to the view,
 * covering the request with a loading overlay.
 */
package com.caldator.v3.presenter;

import android.content.Context;

import com.caldator.v3.model.V3BindStep2Model;
import com.caldator.v3.view.V3BindStep2View;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;

public class V3BindStep2Presenter extends BasePresenter<V3BindStep2Model, V3BindStep2View> {

    public V3BindStep2Presenter(Context mContext) {
        super(mContext);
    }

    @Override
    public V3BindStep2Model initModel() {
        return new V3BindStep2Model(mContext);
    }

    public void getToken(long homeId) {

        mView.showTransLoadingView();
        mModel.getToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The view may have been detached before the callback arrives, so it is touched
                // only while still set; the overlay is hidden before the result is delivered, on
                // success and on failure alike.
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onTokenSuccess(token);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onTokenFailure(code, error);
                }
            }
        });
    }
}
