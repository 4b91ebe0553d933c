package com.ps.app.lib.model;

import android.content.Context;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Map;

import io.reactivex.rxjava3.core.Observer;

/**
 * Logs in to the app cloud, fetches the user, and logs the same account in to the device platform.
 */
public class LoginModel extends ApiModel {

    public LoginModel(Context context) {
        super(context);
    }

    public void login(Map<String, Object> map, Observer subscriber) {
        subscribeAsk(commonService.login(map), subscriber);
    }

    public void getUserInfo(Observer subscriber) {
        verifyTokenSubscribe(commonService.getUserInfo(), subscriber);
    }

    public void tuYaLogin(String countryCode, String uid, String password, ILoginCallback callback) {
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, uid, password, callback);
    }
}
