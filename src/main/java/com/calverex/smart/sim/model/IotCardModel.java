/*
 * Model layer that turns IoT card and value-added URL requests into calls on the device business
 * managers. It turns their Business.ResultListener results into IThingDataCallback results. Both
 * managers come from the DeviceBusinessDataManager singleton at construction and are released
 * together in onDestroy. On failure each request forwards the response's error code and message,
 * and on success the returned bean. A null callback drops the result. getValueAddedUrl also builds
 * a store URL from the returned domain list.
 */
package com.calverex.smart.sim.model;

import android.content.Context;
import android.net.Uri;

import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.common.IDeviceCommonManager;
import com.calverex.smart.device.common.bean.ValueAddedUrlBean;
import com.calverex.smart.device.iotcard.IDeviceIotCardManager;
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.Locale;

public class IotCardModel extends BaseModel implements IIotCardModel {
    private final IDeviceIotCardManager mDeviceIotCardManager;
    private final IDeviceCommonManager mDeviceCommonManager;

    public IotCardModel(Context cxt) {
        super(cxt);
        mDeviceIotCardManager = DeviceBusinessDataManager.getInstance().getDeviceIotCardManager();
        mDeviceCommonManager = DeviceBusinessDataManager.getInstance().getCommonManager();
    }

    @Override
    public void onDestroy() {
        // Either manager may be null here, and onDestroy skips whichever one is.
        if (mDeviceIotCardManager != null) {
            mDeviceIotCardManager.onDestroy();
        }
        if (mDeviceCommonManager != null) {
            mDeviceCommonManager.onDestroy();
        }
    }

    @Override
    public void syncRealNameResult(String firstIccID, String devId, final IThingDataCallback<Boolean> callback) {
        // Forwards the first ICCID and the device id to the manager; on success the listener's
        // Boolean result is what the callback receives.
        mDeviceIotCardManager.syncRealNameState(firstIccID, devId, 2, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != callback) {
                    // The error code and message come from the BusinessResponse, not from the
                    // listener's trailing string argument.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != callback) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    @Override
    public void fetchIotCardInfo(String iccID, String devId, final IThingDataCallback<IotCardInfoBean> callback) {
        // Looks up the card's plan info by ICCID and device id and passes the IotCardInfoBean
        // through unchanged.
        mDeviceIotCardManager.queryIotCardInfo(iccID, devId, new Business.ResultListener<IotCardInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, IotCardInfoBean iotCardInfoBean, String error) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, IotCardInfoBean iotCardInfoBean, String s) {
                if (null != callback) {
                    callback.onSuccess(iotCardInfoBean);
                }
            }
        });
    }

    @Override
    public void getRealNameAuthData(String devId, final IThingDataCallback<RealNameAuthBean> callback) {
        // Queries real-name data by device id alone, passing the bean through unchanged on
        // success.
        mDeviceIotCardManager.queryRealNameAuthData(devId, new Business.ResultListener<RealNameAuthBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RealNameAuthBean realNameAuthBean, String error) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RealNameAuthBean realNameAuthBean, String s) {
                if (null != callback) {
                    callback.onSuccess(realNameAuthBean);
                }
            }
        });
    }

    @Override
    public void getValueAddedUrl(final String uniqueId, final long homeId, final IThingDataCallback<Uri> callback) {
        // Requests the value-added URL list under the "cloud_camera_store" key; uniqueId and
        // homeId are used only when building the final URL.
        mDeviceCommonManager.getValueAddedUrl("cloud_camera_store", new Business.ResultListener<ArrayList<ValueAddedUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ValueAddedUrlBean> valueAddedUrlBeans, String errorMessage) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ValueAddedUrlBean> valueAddedUrlBeans, String s) {
                if (null != callback) {
                    // Starts empty, so when no bean has the key "ipc" the result is just the query
                    // string beginning with "?instanceId=".
                    String appUrl = "";
                    // If several beans have the key "ipc", the last one wins, because each match
                    // overwrites appUrl.
                    for (ValueAddedUrlBean valueAddedUrlBean : valueAddedUrlBeans) {
                        if ("ipc".equals(valueAddedUrlBean.getKey())) {
                            appUrl = "https://" + valueAddedUrlBean.getAppDomain();
                        }
                    }
                    String url = appUrl + "?instanceId=" + uniqueId + "&deviceId=" + uniqueId + "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + homeId;
                    callback.onSuccess(Uri.parse(url));
                }
            }
        });
    }
}
