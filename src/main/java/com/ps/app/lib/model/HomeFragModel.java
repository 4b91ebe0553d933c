/*
 * Serves the home screen by passing calls straight to the Tuya home SDK for homes, members, home
 * detail, device status, device sharing and device removal, with the caller's callbacks handed
 * through unchanged. Backend calls work differently: each builds an observable from the inherited
 * commonService and passes it, together with the caller's Observer, to verifyTokenSubscribe. The
 * caller must pair each listener registration with an unregistration that uses the same homeId and
 * the same listener object.
 */
package com.ps.app.lib.model;

import android.content.Context;

import com.ps.app.lib.bean.MarqueeBean;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.main.lib.api.Result;
import com.ps.app.main.lib.bind.ConfigErrorLog;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;
import java.util.List;

public class HomeFragModel extends ApiModel {

    public HomeFragModel(Context context) {
        super(context);
    }

    /**
     * Fetches the member list of one home; the result arrives only through the callback.
     */
    public void queryList(long homeId, ITuyaGetMemberListCallback iTuyaGetMemberListCallback) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, iTuyaGetMemberListCallback);
    }

    public void queryHome(ITuyaGetHomeListCallback iTuyaGetHomeListCallback) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(iTuyaGetHomeListCallback);
    }

    /**
     * Fetches the home detail, which carries the home's devices, from a new home instance built
     * for homeId.
     */
    public void queryEquipmentList(long homeId, ITuyaHomeResultCallback iTuyaHomeResultCallback) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(iTuyaHomeResultCallback);
    }

    public void registerHomeDeviceStatusListener(long homeId, ITuyaHomeDeviceStatusListener iTuyaHomeResultCallback) {
        TuyaHomeSdk.newHomeInstance(homeId).registerHomeDeviceStatusListener(iTuyaHomeResultCallback);
    }

    public void unRegisterHomeDeviceStatusListener(long homeId, ITuyaHomeDeviceStatusListener iTuyaHomeResultCallback) {
        // A homeId of 0 skips the call, so unregistering before any home id is known does nothing
        // and no home instance is built for id 0.
        if (homeId != 0) {
            TuyaHomeSdk.newHomeInstance(homeId).unRegisterHomeDeviceStatusListener(iTuyaHomeResultCallback);
        }
    }

    /**
     * This assumes the base class built commonService from ApiServer. Any other service type
     * fails here with ClassCastException.
     */
    public void getUserInfo(Observer subscriber) {
        Observable<Result<UserInfo>> observable = commonService.getUserInfo();
        verifyTokenSubscribe(observable, subscriber);
    }

    public void getMarqueeData(Observer subscriber) {
        Observable<Result<List<MarqueeBean>>> observable = commonService.getMarquee();
        verifyTokenSubscribe(observable, subscriber);
    }

    public void queryBanner() {

    }

    /**
     * The caller builds the whole bind body, and it is posted unchanged.
     */
    public void loadBind(HashMap<String, String> data, Observer subscriber) {
        Observable<Result> bind = commonService.bind(data);
        verifyTokenSubscribe(bind, subscriber);
    }

    public void loadUnbind(String deviceId, Observer subscriber) {
        // Capacity is 1 because the map holds only the deviceId key that the unbind endpoint
        // receives.
        HashMap<String, String> data = new HashMap<>(1);
        data.put("deviceId", deviceId);
        Observable<Result> observable = commonService.unbind(data);
        verifyTokenSubscribe(observable, subscriber);
    }

    public void deviceActive(String deviceId, Observer subscriber) {
        HashMap<String, String> data = new HashMap<>(1);
        // The device id goes under the key tuyaDeviceId, while unbind uses deviceId.
        data.put("tuyaDeviceId", deviceId);
        Observable<Result> observable = commonService.deviceActive(data);
        verifyTokenSubscribe(observable, subscriber);
    }

    /**
     * Registers on the shared home manager rather than on one home, so no homeId is needed. To
     * stop it, pass the same object to unRegisterTuyaHomeChangeListener.
     */
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener iTuyaHomeChangeListener) {
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(iTuyaHomeChangeListener);
    }

    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener iTuyaHomeChangeListener) {
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(iTuyaHomeChangeListener);
    }

    public void queryShareDevFromInfo(String devId, ITuyaResultCallback callback) {
        TuyaHomeSdk.getDeviceShareInstance().queryShareDevFromInfo(devId, callback);
    }

    public void removeDevice(String devId, IResultCallback callback) {
        // Each call builds a new device instance for devId; removeDevice reports its result on
        // callback.
        ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        iTuyaDevice.removeDevice(callback);
    }

    public void onDeviceDestroy(String devId) {
        // Calls onDestroy on a new instance built here, not on one the caller holds.
        ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        iTuyaDevice.onDestroy();
    }

    /**
     * Removes, by device id, a share that this account received.
     */
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, callback);
    }

    private ITuyaDevice iTuyaDevice;

    /**
     * Posts the log bean through the raw-Result endpoint, with the same token handling as the
     * other backend calls.
     */
    public void uploadConfigErrorLog(ConfigErrorLog log, Observer subscriber) {
        Observable<Result> observable = commonService.uploadConfigErrorLog(log);
        verifyTokenSubscribe(observable, subscriber);
    }
}
