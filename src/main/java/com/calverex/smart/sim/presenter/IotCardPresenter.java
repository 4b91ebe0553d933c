/*
 * Checks a device's SIM card for real-name authentication, then fetches card data and opens a
 * data-recharge page, driving a view it builds itself. requestRealNameAuthData stores the device
 * id and the card's ICCID. When authentication is needed it asks the view to show a certification
 * tip. When CertificationWebViewActivity finishes it posts QueryCertificationEventModel, which
 * onEvent turns into queryCertificationResult using the stored ids. A confirmed result then leads
 * on to requestIotCardData. The presenter registers on the SDK event bus when built, so onDestroy
 * must be called to unregister it.
 */
package com.calverex.smart.sim.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sim.R;
import com.calverex.smart.sim.contract.IotCardContract;
import com.calverex.smart.sim.event.IQueryCertificationResultEvent;
import com.calverex.smart.sim.event.QueryCertificationEventModel;
import com.calverex.smart.sim.model.IIotCardModel;
import com.calverex.smart.sim.model.IotCardModel;
import com.calverex.smart.sim.util.ProductConfigUtils;
import com.calverex.smart.sim.view.IotCardDataViewImpl;

public class IotCardPresenter implements IotCardContract.IIotCardPresenter, IQueryCertificationResultEvent {

    /**
     * Error code from the real-name lookup for which onError swaps the server message for a
     * localized ICCID-not-found string.
     */
    public static final String ERROR_CODE_ICCID_NOT_FOUND = "IS_BLANK";

    public static final String TAG = "IotCardPresenter";

    /**
     * Written by requestRealNameAuthData and read by onEvent, which needs both non-empty; mIccid
     * keeps its last non-empty value across later lookups.
     */
    private String mIccid = "";
    private String mDevId = "";

    private final IotCardContract.IIotCardDataView mView;
    private final IIotCardModel mModel;
    private final Context mContext;

    public IotCardPresenter(Context context) {
        mContext = context;
        mView = new IotCardDataViewImpl(context, this);
        mModel = new IotCardModel(context);
        // Pairs with the unregister in onDestroy; without it onEvent never fires.
        ThingSdk.getEventBus().register(this);
    }

    @Override
    public void requestIotCardData(String devId, String iccid, IThingDataCallback<IotCardInfoBean> callback) {
        // Devices whose product config does not set iot_card_renewal to "1" get NOT_SUPPORT
        // without any network request.
        if (!supportDataRecharge(devId)) {
            L.v(TAG, "requestIotCardData, do not support data recharge.");
            if (callback != null) {
                callback.onError("NOT_SUPPORT", "do not support data recharge");
            }
            return;
        }
        mModel.fetchIotCardInfo(iccid, devId, new IThingDataCallback<IotCardInfoBean>() {
            @Override
            public void onSuccess(IotCardInfoBean result) {
                L.i(TAG, "requestIotCardData, result: " + JSONObject.toJSONString(result));
                // A caller-supplied callback takes over entirely: the result is passed on and the
                // recharge tip is skipped, so only calls with a null callback reach the view.
                if (callback != null) {
                    callback.onSuccess(result);
                    return;
                }
                if (result == null) {
                    return;
                }
                // Only a card whose data has run out prompts the recharge tip, and the tip is told
                // whether the device is shared.
                if (result.isFlowOut()) {
                    mView.showRechargeTip(devId, isSharedDevice(devId));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void requestValueAddedUrl(String devId) {
        // A device missing from the local cache or a home id of 0 ends the request with no
        // callback and no view change.
        String uuid = getUUid(devId);
        long homeId = getCurrentHomeId();
        if (TextUtils.isEmpty(uuid) || homeId == 0) {
            return;
        }
        mModel.getValueAddedUrl(uuid, homeId, new IThingDataCallback<Uri>() {
            @Override
            public void onSuccess(Uri result) {
                if (result == null) {
                    return;
                }
                String url = result.toString();
                // The suffix is appended as plain text, so a result ending in ?a=1 becomes
                // ?a=1&serveType=traffic.
                if (supportDataRecharge(devId)) {
                    url += "&serveType=traffic";
                }
                L.i(TAG, "requestValueAddedUrl, result: " + url);
                gotoDataRecharge(url);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showErrorTip(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void requestRealNameAuthData(String devId, IThingDataCallback<RealNameAuthBean> callback) {
        // Recorded before the request, so onEvent has the device id even if this lookup later
        // fails.
        mDevId = devId;
        mModel.getRealNameAuthData(devId, new IThingDataCallback<RealNameAuthBean>() {
            @Override
            public void onSuccess(RealNameAuthBean result) {
                L.i(TAG, "requestRealNameAuthData, result: " + JSONObject.toJSONString(result));
                if (null != callback) {
                    callback.onSuccess(result);
                    return;
                }
                if (result == null) {
                    return;
                }
                // A result without an ICCID leaves mIccid unchanged and stops the chain, so no
                // card data is fetched.
                if (TextUtils.isEmpty(result.getIccid())) {
                    return;
                }
                mIccid = result.getIccid();
                if (result.getAuthVo() == null) {
                    return;
                }
                // The tip appears only when the server says authentication is needed, the product
                // enables real_name_certification and the device is not shared. Otherwise card
                // data is fetched at once with a null callback, so the presenter handles a run-out
                // card itself.
                if (result.getAuthVo().isNeedAuth() && needRealNameCertification(devId) && !isSharedDevice(devId)) {
                    L.i(TAG, "requestRealNameAuthData, need real name auth.");
                    mView.showCertificationTip(result.getAuthVo().getAuthUrl());
                } else {
                    L.i(TAG, "requestRealNameAuthData, do not need real name auth.");
                    requestIotCardData(devId, result.getIccid(), null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (ERROR_CODE_ICCID_NOT_FOUND.equals(errorCode)) {
                    errorMessage = mContext.getString(R.string.thing_iot_card_iccid_not_found);
                }
                if (null != callback) {
                    callback.onError(errorCode, errorMessage);
                } else {
                    mView.showToast(errorMessage);
                }
            }
        });
    }

    @Override
    public void queryCertificationResult(String iccid, String devId) {
        mModel.syncRealNameResult(iccid, devId, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null Boolean counts as failure; failure or an error shows a toast and routes
                // to the home page.
                if (result != null && result) {
                    mView.showToast(mContext.getString(R.string.thing_auth_success));
                    // Uses the stored mDevId, not the devId argument, with a null callback so a
                    // run-out card still prompts the recharge tip.
                    requestIotCardData(mDevId, iccid, null);
                } else {
                    mView.showToast(mContext.getString(R.string.thing_real_name_auth_failed));
                    backToHome();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showToast(mContext.getString(R.string.thing_real_name_auth_result_loss));
                backToHome();
            }
        });
    }

    @Override
    public void gotoCertification(String url) {
        L.v(TAG, "gotoCertification.");
        if (mContext == null) {
            return;
        }
        Bundle urlBundle = new Bundle();
        urlBundle.putString("needTaken", "0");
        urlBundle.putString("Uri", url);
        // The URL travels under the "Uri" key, the same key CertificationWebViewActivity reads
        // when its intent carries no data.
        UrlRouter.execute(new UrlBuilder(mContext, "real_name_certification").putExtras(urlBundle));
    }

    @Override
    public void backToHome() {
        L.v(TAG, "backToHome.");
        if (mContext == null) {
            return;
        }
        UrlRouter.execute(mContext, "thingSmart://home");
    }

    @Override
    public boolean supportDataRecharge(String devId) {
        // TextUtils.equals accepts null, so a missing value or anything but the exact string "1"
        // means no support.
        return TextUtils.equals("1", ProductConfigUtils.obtainProductConfig(devId, "iot_card_renewal"));
    }

    @Override
    public boolean needRealNameCertification(String devId) {
        return TextUtils.equals("1", ProductConfigUtils.obtainProductConfig(devId, "real_name_certification"));
    }

    private void gotoDataRecharge(String url) {
        L.v(TAG, "gotoDataRecharge.");
        Bundle urlBundle = new Bundle();
        urlBundle.putString("Uri", url);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "thingweb", urlBundle));
    }

    private String getUUid(String devId) {
        // Null when the device is not in the local device cache.
        return getDeviceInfo(devId) != null ? getDeviceInfo(devId).getUuid() : null;
    }

    @Override
    public DeviceBean getDeviceInfo(String devId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
    }

    private long getCurrentHomeId() {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Falls back to 0 when the family service is not registered, which requestValueAddedUrl
        // treats as no home.
        return absFamilyService != null ? absFamilyService.getCurrentHomeId() : 0;
    }

    private boolean isSharedDevice(String devId) {
        // A device missing from the cache counts as not shared.
        return getDeviceInfo(devId) != null && getDeviceInfo(devId).getIsShare();
    }

    @Override
    public void onEvent(QueryCertificationEventModel eventModel) {
        L.i(TAG, "onEvent, QueryCertificationEventModel received: " + mIccid + " devId:" + mDevId);
        // Both ids must have been recorded by requestRealNameAuthData; before that, or after a
        // lookup with no ICCID, the event is ignored.
        if (!TextUtils.isEmpty(mIccid) && mContext != null && !TextUtils.isEmpty(mDevId)) {
            queryCertificationResult(mIccid, mDevId);
        }
    }

    @Override
    public void onDestroy() {
        ThingSdk.getEventBus().unregister(this);
    }
}
