/*
 * Splits the SIM card screen into a presenter and a view. The presenter does the requests and
 * answers through callbacks. The view only shows tips and toasts. The view calls back into the
 * presenter, as IotCardDataViewImpl does with getDeviceInfo, requestValueAddedUrl and
 * gotoCertification.
 */
package com.calverex.smart.sim.contract;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/** The SIM card's presenter and the prompts it shows. */
public interface IotCardContract {
    interface IIotCardPresenter {
        void requestIotCardData(String devId, String iccid, IThingDataCallback<IotCardInfoBean> callback);

        void requestValueAddedUrl(String devId);

        void requestRealNameAuthData(String devId, IThingDataCallback<RealNameAuthBean> callback);

        void queryCertificationResult(String iccid, String devId);

        void gotoCertification(String url);

        void backToHome();

        boolean supportDataRecharge(String devId);

        boolean needRealNameCertification(String devId);

        DeviceBean getDeviceInfo(String devId);

        void onDestroy();
    }

    interface IIotCardDataView {
        /**
         * isShared chooses between offering the recharge and telling the user to ask the owner.
         */
        void showRechargeTip(String devId, boolean isShared);

        void showErrorTip(String errorCode, String errorMessage);

        void showCertificationTip(String url);

        void showToast(String message);
    }
}
