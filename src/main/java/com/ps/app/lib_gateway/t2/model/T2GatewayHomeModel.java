/*
 * Groups the calls a gateway home screen makes: status listening in the home fixed by
 * CheckDevice.HOME_ID, device removal, the sub-device list of the gateway in
 * CheckDevice.DEVICE_ID, and activation or unbind reports to the app server. SDK calls report
 * through the caller's callback, while the two server calls go through the inherited commonService
 * and verifyTokenSubscribe to an RxJava Observer.
 */
package com.ps.app.lib_gateway.t2.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;
import java.util.Map;

public class T2GatewayHomeModel extends TuyaDeviceModel<T2GatewayServer> {

    public T2GatewayHomeModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The value stored under "server" picks the base URL; when nothing is stored, an empty key
        // is passed to getUrlWithServer.
        String baseUrl = BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
        return baseUrl;
    }

    public void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener iThingHomeDeviceStatusListener) {
        ThingHomeSdk.newHomeInstance(CheckDevice.HOME_ID).registerHomeDeviceStatusListener(iThingHomeDeviceStatusListener);
    }

    public void unRegisterHomeDeviceStatusListener(IThingHomeDeviceStatusListener iThingHomeDeviceStatusListener) {
        ThingHomeSdk.newHomeInstance(CheckDevice.HOME_ID).unRegisterHomeDeviceStatusListener(iThingHomeDeviceStatusListener);
    }

    public void removeDevice(String devId, IResultCallback iResultCallback) {
        ThingHomeSdk.newDeviceInstance(devId).removeDevice(iResultCallback);
    }

    public void deviceActive(String deviceId, Observer observer) {
        // The body holds one entry, the device id. verifyTokenSubscribe subscribes the caller's
        // observer to the deviceActive request built from it.
        Map<String, String> map = new HashMap<>(1);
        map.put("tuyaDeviceId", deviceId);
        verifyTokenSubscribe(commonService.deviceActive(map), observer);
    }




    /**
     * Calls the named cloud API, version 2.1, for the sub-devices of the gateway whose id is held
     * in CheckDevice.DEVICE_ID. The response reaches the callback as a raw String, and the caller
     * parses it.
     */
    public void queryEquipmentList(IThingDataCallback<String> iThingDataCallback) {
        // 请求涂鸦接口获取设备子设备
        Map<String, Object> map = new HashMap<>(1);
        map.put("meshId", CheckDevice.DEVICE_ID);
        ThingHomeSdk.getRequestInstance().requestWithApiName(
                "tuya.m.device.sub.list", "2.1",
                map,
                String.class, iThingDataCallback);

    }

    /**
     * Same one-entry body as deviceActive, sent to the unbind endpoint instead.
     */
    public void loadUnbind(String deviceId, Observer observer) {
        Map<String, String> map = new HashMap<>(1);
        map.put("tuyaDeviceId", deviceId);
        verifyTokenSubscribe(commonService.unbind(map), observer);
    }

    /**
     * This overload takes the home id explicitly and returns the whole home detail, not the
     * gateway's sub-device list.
     */
    public void queryEquipmentList(long homeId, IThingHomeResultCallback iThingHomeResultCallback){
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(iThingHomeResultCallback);

    }
}
