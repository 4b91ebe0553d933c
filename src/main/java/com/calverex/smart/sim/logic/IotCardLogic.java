/*
 * Implements the IoT card logic interface as a thin adapter that forwards every call to a
 * presenter it creates in its constructor. Real-name status, certification need, recharge support,
 * value-added URL navigation and plan lookups all go through that one presenter. onDestroy hands
 * the release on to the presenter.
 */
package com.calverex.smart.sim.logic;

import android.content.Context;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.smart.sim.contract.IotCardContract;
import com.calverex.smart.sim.presenter.IotCardPresenter;

public class IotCardLogic implements IIotCardLogic {
    /**
     * Created once per logic instance and released through onDestroy.
     */
    private final IotCardContract.IIotCardPresenter mPresenter;

    public IotCardLogic(Context context) {
        this.mPresenter = new IotCardPresenter(context);
    }

    @Override
    public void checkIotCardState(String devId) {
        // Fires the real-name request with no callback, so no result comes back to the caller.
        mPresenter.requestRealNameAuthData(devId, null);
    }

    @Override
    public boolean needCertification(String devId) {
        return mPresenter.needRealNameCertification(devId);
    }

    @Override
    public boolean supportDataRecharge(String devId) {
        return mPresenter.supportDataRecharge(devId);
    }

    @Override
    public void navigateToValueAddedUrl(String devId) {
        mPresenter.requestValueAddedUrl(devId);
    }

    @Override
    public void checkCardDataRecharge(String devId, String iccId, IThingDataCallback<IotCardInfoBean> callback) {
        //查询套餐
        mPresenter.requestIotCardData(devId, iccId, callback);
    }


    @Override
    public void checkRealNameAuthStatus(String devId, final IAuthorizationResultCallback callback) {
        // A null callback is passed on as null rather than wrapped. Otherwise the presenter's
        // callback is adapted one-to-one: success passes the RealNameAuthBean, and errors pass
        // their code and message.
        if (null == callback) {
            mPresenter.requestRealNameAuthData(devId, null);
        } else {
            mPresenter.requestRealNameAuthData(devId, new IThingDataCallback<RealNameAuthBean>() {
                @Override
                public void onSuccess(RealNameAuthBean result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
    }


}
