/*
 * Stands between the pairing screens and ApBindModel. It builds the model from the host URL given
 * at construction, sends a template query, and turns the ApiObserver result into a call on the
 * attached view. V1 success goes to qureyConfigSuccess and V2 or V3 success to
 * queryBindBeanSuccess. A failure of any of the three goes to qureyConfigFail with its message.
 */
package com.caldator.bind.presenter;

import android.content.Context;

import com.caldator.BindBean;
import com.caldator.bind.bean.SmartConfigBean;
import com.caldator.bind.model.ApBindModel;
import com.caldator.bind.view.ApBindView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.Map;

/**
 * Fetches a product's pairing template: V1 as one template, V2/V3 as the AP and QR-code pair.
 */
public class ApBindPresenter extends BasePresenter<ApBindModel, ApBindView> {

    /**
     * Handed to the model in initModel.
     */
    private final String hostUrl;

    public ApBindPresenter(Context context, String hostUrl) {
        super(context);
        this.hostUrl = hostUrl;
    }

    @Override
    public ApBindModel initModel() {
        return new ApBindModel(mContext, hostUrl);
    }

    /**
     * Another name for the V1 query; BluetoothSingerBindActivity and BlueBindPresenter call this
     * one.
     */
    public void getBindSmartconfig(Map<String, Object> params) {
        getBindV1Data(params);
    }

    public void getBindV1Data(Map<String, Object> params) {
        mModel.getBindV1Data(params, new ApiObserver<>(mContext, new ApiResultListener<SmartConfigBean>() {
            @Override
            public void onSuccess(int code, String msg, SmartConfigBean data) {
                // If the view has detached before the response arrives, the result is dropped.
                if (mView != null) mView.qureyConfigSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) mView.qureyConfigFail(msg);
            }
        }));
    }

    public void getBindV2Data(Map<String, Object> params) {
        mModel.getBindV2Data(params, bindBeanObserver());
    }

    public void getBindV3Data(Map<String, Object> params) {
        mModel.getBindV3Data(params, bindBeanObserver());
    }

    /**
     * A new observer for each call. V2 and V3 share these callbacks because both deliver a
     * BindBean.
     */
    private ApiObserver<BindBean> bindBeanObserver() {
        return new ApiObserver<>(mContext, new ApiResultListener<BindBean>() {
            @Override
            public void onSuccess(int code, String msg, BindBean data) {
                if (mView != null) mView.queryBindBeanSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) mView.qureyConfigFail(msg);
            }
        });
    }
}
