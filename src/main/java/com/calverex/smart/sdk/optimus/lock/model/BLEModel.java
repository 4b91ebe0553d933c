/*
 * Wraps two lock requests for the audio unlock token: one asks the server whether a token is set,
 * the other sets or clears it. Both hand the work to one shared ExtendAbilityBusiness and relay
 * its Boolean result, or the response's error code and message, to the caller's callback when one
 * is given. Setting first looks up the device, or its parent gateway, in the home data cache to
 * get the key that encrypts the token. onDestroy cancels pending requests and releases that
 * business object, so it belongs at the end of the model's use.
 */
package com.calverex.smart.sdk.optimus.lock.model;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.network.ExtendAbilityBusiness;

/**
 * ble related model
 */
public class BLEModel {

    private final String TAG = BLEModel.class.getSimpleName();

    /**
     * Shared by both requests; onDestroy cancels and tears it down.
     */
    private ExtendAbilityBusiness extendAbilityBusiness = new ExtendAbilityBusiness();


    /**
     * query whether the audio unlock token has been set
     */
    public void hasSettingAudioUnlockPassword(String devId, final IThingResultCallback<Boolean> callback) {
        extendAbilityBusiness.queryIsSetGoogleAudioUnlockPassword(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean has, String errorMessage) {
                if (null != callback) {
                    callback.onSuccess(has);
                }
            }
        });
    }


    /**
     * set and unset token; the token is AES-encrypted with the device's (or its gateway's) local key
     *
     * @param isSet    true: set token；false: un set token
     * @param newToken new token
     */
    public void setAudioUnlockPassword(String devId, boolean isSet, String newToken, final IThingResultCallback<Boolean> callback) {
        // Stays null if any step in the try block throws.
        String token = null;
        try {
            IThingHomeDataManager homeDataManager = ThingHomeSdk.getDataInstance();
            DeviceBean deviceBean = homeDataManager.getDeviceBean(devId);
            if (null == deviceBean) {
                // Failures found locally report an empty error code with a message, and no request
                // is sent.
                if (null != callback) callback.onError("", "device not exist");
                return;
            }

            String localKey = "";
            // A device with a parent id is reached through its gateway, so the gateway's local key
            // is used instead of the device's own.
            if (TextUtils.isEmpty(deviceBean.getParentDevId())) {
                localKey = deviceBean.getLocalKey();
            } else {
                DeviceBean gw = homeDataManager.getDeviceBean(deviceBean.getParentDevId());
                if (null == gw) {
                    if (null != callback) callback.onError("", "parent device not exist");
                    return;
                }
                localKey = gw.getLocalKey();
            }
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            // The key bytes come from the local key string in the platform default charset.
            aesUtil.setKeyValue(localKey.getBytes());
            token = aesUtil.encrypt(newToken);
        } catch (Exception e) {
            L.w(TAG, e.toString(), e);
            // Only a set needs the encrypted token, so an unset carries on after logging and sends
            // its request with a null token.
            if (isSet) {
                if (null != callback) callback.onError("", "encrypt token failed");
                return;
            }
        }

        // isSet tells the server whether to store or clear the token; the response Boolean goes
        // straight to the callback.
        extendAbilityBusiness.setGoogleAudioUnlockPassword(devId, isSet, token, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean isSetting, String errorMessage) {
                if (null != callback) {
                    callback.onSuccess(isSetting);
                }
            }
        });
    }


    public void onDestroy() {
        // Pending requests are cancelled before the business object is released.
        extendAbilityBusiness.cancelAll();
        extendAbilityBusiness.onDestroy();
    }
}
