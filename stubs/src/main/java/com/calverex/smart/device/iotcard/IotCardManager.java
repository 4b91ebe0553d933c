// Stand-in for the platform's device SIM card manager (com.calverex.smart.device.iotcard.IotCardManager): the SIM
// card of a device is its seed entry's "iotCard" (iccid, certified, authUrl, flowOut); a device without one, or
// another card's ICCID, fails with IS_BLANK. Answers come on the main thread.
package com.calverex.smart.device.iotcard;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.util.function.Function;

public class IotCardManager implements IDeviceIotCardManager {
    private boolean destroyed;

    /** Whether the seed marks the card certified (the carrier's certification page, outside the app, is not stood in). */
    @Override
    public void syncRealNameState(String iccid, String devId, int source, Business.ResultListener<Boolean> listener) {
        answer(devId, iccid, "sync", listener, card -> card.getBooleanValue("certified"));
    }

    @Override
    public void queryIotCardInfo(String iccid, String devId, Business.ResultListener<IotCardInfoBean> listener) {
        answer(devId, iccid, "info", listener, card -> {
            IotCardInfoBean info = new IotCardInfoBean();
            info.setFlowOut(card.getBooleanValue("flowOut"));
            return info;
        });
    }

    /** The card's ICCID, and the certification page while the card is not certified. */
    @Override
    public void queryRealNameAuthData(String devId, Business.ResultListener<RealNameAuthBean> listener) {
        answer(devId, null, "realName", listener, card -> {
            RealNameAuthBean bean = new RealNameAuthBean();
            bean.setIccid(card.getString("iccid"));
            RealNameAuthBean.AuthVo auth = new RealNameAuthBean.AuthVo();
            auth.setNeedAuth(!card.getBooleanValue("certified"));
            auth.setAuthUrl(card.getString("authUrl"));
            bean.setAuthVo(auth);
            return bean;
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    private <T> void answer(String devId, String iccid, String what, Business.ResultListener<T> listener, Function<JSONObject, T> read) {
        JSONObject card = StandInPlatform.seedDevice(devId).getJSONObject("iotCard");
        boolean found = card != null && (iccid == null || iccid.equals(card.getString("iccid")));
        T result = found ? read.apply(card) : null;
        StandInPlatform.post(() -> {
            if (destroyed || listener == null) return;
            if (found) {
                listener.onSuccess(new BusinessResponse(null, null), result, what);
            } else {
                listener.onFailure(new BusinessResponse("IS_BLANK", "no SIM card"), null, what);
            }
        });
    }
}
