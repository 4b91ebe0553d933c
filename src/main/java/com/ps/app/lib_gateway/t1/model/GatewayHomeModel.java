/*
 * Serves the gateway home screen by mixing direct SDK calls with calls to the app's own backend.
 * Home device-status listeners, device removal and the sub-device list go straight to the SDK.
 * Activation and unbinding go through commonService, and their requests are wrapped by
 * verifyTokenSubscribe from the base model. The home id and mesh id come from static fields on
 * CheckDevice, so those fields must hold valid ids before any of these methods run.
 */
package com.ps.app.lib_gateway.t1.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_gateway.CheckDevice;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;
import java.util.Map;

public class GatewayHomeModel extends TuyaDeviceModel<GatewayServer> {

    public GatewayHomeModel(Context context) {
        super(context);

    }

    @Override
    public String getBaseUrl() {
        // The server name saved under the preference key "server" decides which backend URL the
        // Retrofit calls use.
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }
    /**
     * Each call builds a fresh home instance for the same home id. Pass the same listener object
     * to unRegisterHomeDeviceStatusListener to stop updates.
     */
    public void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener){
        ThingHomeSdk.newHomeInstance(CheckDevice.HOME_ID).registerHomeDeviceStatusListener(listener);
    }

    public void unRegisterHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener){
        ThingHomeSdk.newHomeInstance(CheckDevice.HOME_ID).unRegisterHomeDeviceStatusListener(listener);
    }


    public void removeDevice( String devId, IResultCallback callback){
        ThingHomeSdk.newDeviceInstance(devId).removeDevice(callback);
    }
    /*
设备激活
tuyaDeviceId
 string
 tuya device id
 */
    public void deviceActive(String tuyaDeviceId, Observer listener){
        // The backend expects a JSON body with a single tuyaDeviceId entry. The result is
        // delivered to the given RxJava observer.
        HashMap<String,String> params = new HashMap<>(1);
        params.put("tuyaDeviceId",tuyaDeviceId);
        verifyTokenSubscribe(commonService.deviceActive(params),listener);
    }

    public void queryEquipmentList(IThingDataCallback<String> callback){
        Map<String, Object> params = new HashMap<>(1);
        params.put("meshId", CheckDevice.DEVICE_ID);
        // Calls the named cloud API at version 2.1 with the gateway's mesh id. The callback
        // receives the raw String response, and the caller must parse it.
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.sub.list", "2.1", params, String.class, callback);
    }

    /*设备解除绑定,
tuyaDeviceId
 string
 tuya device id*/
    public void loadUnbind(String tuyaDeviceId, Observer listener){
        HashMap<String,String> params = new HashMap<>(1);
        params.put("tuyaDeviceId",tuyaDeviceId);
        // Sends the same single-entry body as deviceActive, but to the unbind endpoint.
        verifyTokenSubscribe(commonService.unbind(params),listener);
    }


}
