/*
 * Wraps the Tuya home SDK calls that pair a device with the network. It covers Wi-Fi AP mode, BLE
 * config with a Wi-Fi map, multi-mode pairing and BLE-only pairing, and every method hands its
 * listener straight to the SDK. Results come back only through that listener, never through return
 * values. The AP activator is the only thing kept as state, so stopApActivator can stop and
 * destroy it later. BLE pairing is stopped by uuid through the SDK's BLE manager instead.
 */
package com.caldator.bind.model;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IBleActivatorListener;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.BleActivatorBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.Map;

public class BindStep5Model extends BaseModel {

    private String ssid = "";
    private String pwd = "";
    private String token = "";
    /**
     * Set only by startApActivator and read by stopApActivator; it stays null until AP pairing has
     * started once.
     */
    private ITuyaActivator iTuyaActivator;

    public BindStep5Model(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The model makes no HTTP requests of its own, so it has no base URL; all work goes
        // through TuyaHomeSdk.
        return null;
    }

    /**
     * 设备配网
     *
     * @param ssid 要连接到的Wi-Fi名称
     * @param pwd  该Wi-Fi密码
     * @param token 配网令牌
     */
    public void startApActivator(String ssid, String pwd, String token, ITuyaSmartActivatorListener listener) {
        ActivatorBuilder builder = initBuilder(ssid, pwd, token, ActivatorModelEnum.TY_AP, listener);
        // Each call builds a new activator and replaces the stored one, so stopApActivator only
        // reaches the most recent AP attempt.
        iTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
        iTuyaActivator.start();
    }


    /**
     * 停止绑定
     */
    public void stopApActivator() {
        // Does nothing when AP pairing was never started; otherwise stops the attempt and then
        // releases the activator.
        if (iTuyaActivator != null) {
            iTuyaActivator.stop();
            iTuyaActivator.onDestroy();
        }
    }

    private ActivatorBuilder initBuilder(String ssid, String pwd, String token, ActivatorModelEnum model,
                                         ITuyaSmartActivatorListener listener) {
        return (new ActivatorBuilder())
                .setSsid(ssid)
                .setPassword(pwd)
                .setContext(mContext)
                .setActivatorModel(model)
                .setTimeOut(100)
                .setToken(token)
                .setListener(listener);
    }

    /**
     * 配网
     *
     * @param homeId 家庭id
     * @param uuid   设备唯一标识
     */
    public void startBleConfig(long homeId, String uuid, Map<String, Object> info, ITuyaBleConfigListener listener) {
        // Wi-Fi details reach the SDK only through the info map the presenter fills.
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, uuid, info, listener);
    }


    public void startBleConfig(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        // A fresh multi-mode activator is created per call and not kept, so it cannot be stopped
        // through this model's AP stop method.
        TuyaHomeSdk.getActivator().newMultiModeActivator().startActivator(
                bean, listener);
    }


    public void startActivator(BleActivatorBean bleActivatorBean, IBleActivatorListener
            iBleActivatorListener) {
        TuyaHomeSdk.getActivator().newBleActivator().startActivator(bleActivatorBean,
                iBleActivatorListener);
    }


    /**
     * 停止配网
     *
     * @param uuid 设备唯一标识
     */
    public void stopBleConfig(String uuid) {
        // Stops BLE pairing for the given device uuid through the SDK's BLE manager.
        TuyaHomeSdk.getBleManager().stopBleConfig(uuid);
    }


}
