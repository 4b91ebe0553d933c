/*
 * Backs the main screen with two lookups. The Tuya home list is passed to the SDK's home manager
 * with the caller's callback. The user profile is built from commonService and passed with the
 * Observer to verifyTokenSubscribe, the same way HomeFragModel fetches it.
 */
package com.ps.app.lib.model;

import android.content.Context;

import com.ps.app.lib.bean.UserInfo;
import com.ps.app.main.lib.api.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class MainModel extends ApiModel {

    public MainModel(Context context) {
        super(context);
    }

    public void queryHome(ITuyaGetHomeListCallback iTuyaGetHomeListCallback) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(iTuyaGetHomeListCallback);
    }

    public void getUserInfo(Observer subscriber) {
        Observable<Result<UserInfo>> observable = commonService.getUserInfo();
        verifyTokenSubscribe(observable, subscriber);
    }

}
