package com.caldator.bind.view;

import com.caldator.bind.fragment.NextCallback;

/**
 * Passes the token plus the Wi-Fi credentials and band chosen, so the next step can send them to
 * the device.
 */
public interface OnTokenCallback extends NextCallback{

    /**
     * 获取token 成功
     * @param token
     * @param wifiName
     * @param wifiPassword
     */
    public void onTokenSuccess(String token, String wifiName, String wifiPassword,int mGhz);

    /**
     * 获取token 失败
     * @param code
     * @param errorMessage
     */
    public void onTokenFailure(String code,String errorMessage);
}
