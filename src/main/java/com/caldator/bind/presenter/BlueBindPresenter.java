/*
 * Lets the Bluetooth screen fetch its template and, when needed, a token. initModel builds one
 * ApBindModel and an inner ApBindPresenter whose initModel returns that same model, so both
 * presenters share it. The inner presenter is attached to this presenter's view, so template
 * results reach that view through the ApBindView callbacks. getToken uses the shared model
 * directly.
 */
package com.caldator.bind.presenter;

import android.content.Context;

import com.caldator.bind.model.ApBindModel;
import com.caldator.bind.view.BlueBindView;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.Map;

/**
 * The Bluetooth pairing screen: the template (as the AP screen fetches it), and a token when the
 * device is bound without a Wi-Fi step.
 */
public class BlueBindPresenter extends BasePresenter<ApBindModel, BlueBindView> {

    private final String hostUrl;
    /**
     * Set only in initModel, so getBindSmartconfig needs the model to have been created first.
     */
    private ApBindPresenter templates;

    public BlueBindPresenter(Context context, String hostUrl) {
        super(context);
        this.hostUrl = hostUrl;
    }

    @Override
    public ApBindModel initModel() {
        ApBindModel model = new ApBindModel(mContext, hostUrl);
        // An anonymous subclass that returns the shared model, so the inner presenter does not
        // build a second ApBindModel.
        templates = new ApBindPresenter(mContext, hostUrl) {
            @Override
            public ApBindModel initModel() {
                return model;
            }
        };
        // Passes on the view held at this moment, and template callbacks go to that view.
        templates.attach(mView);
        return model;
    }

    public void getBindSmartconfig(Map<String, Object> params) {
        templates.getBindSmartconfig(params);
    }

    /**
     * Used when the device is bound without a Wi-Fi step; the outcome goes straight to the view's
     * token callbacks.
     */
    public void getToken(long homeId) {
        mModel.getToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                if (mView != null) mView.onTokenSuccess(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (mView != null) mView.onTokenFailure(errorCode, errorMsg);
            }
        });
    }
}
