/*
 * Wraps the home SDK's pairing entry points for the fourth binding step: Wi-Fi AP pairing, BLE
 * config by uuid, dual-mode pairing and single-Bluetooth pairing. Only AP pairing keeps state
 * here: startApActivator builds an activator and holds it so that stopApActivator can stop and
 * destroy it later. The Bluetooth paths start fresh SDK activators each time and are cancelled by
 * device uuid through the BLE manager. Every method returns at once, and results arrive through
 * the listener the caller passes in.
 */
package com.caldator.v2.model;

import android.content.Context;

import com.ps.app.main.lib.model.BaseModel;
import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

import java.util.Map;

public class V2BindStep4Model extends BaseModel {

    private String ssid = "";
    private String pwd = "";
    private String token = "";
    /**
     * Holds the most recently started AP activator; each startApActivator call overwrites it, so
     * stopApActivator acts only on the last one started.
     */
    private IThingActivator iTuyaActivator;

    public V2BindStep4Model(Context context) {
        super(context);
    }

    /**
     * 开启AP配网
     */
    public void startApActivator(String ssid, String psw, String token,final IThingSmartActivatorListener listener) {
        ActivatorBuilder builder = initBuilder(ssid, psw, token, ActivatorModelEnum.THING_AP, listener);
        iTuyaActivator = ThingHomeSdk.getActivatorInstance().newActivator(builder);
        iTuyaActivator.start();
    }

    /**
     * 停止AP配网
     */
    public void stopApActivator(){
        // Null until AP pairing has been started once, so stopping before that does nothing.
        if(iTuyaActivator != null){
            iTuyaActivator.stop();
            iTuyaActivator.onDestroy();
        }
    }

    /**
     * AP创建配网builder
     * @param ssid wifi账号
     * @param password wifi密码
     * @param token 从云平台获取
     * @param activatorModel {@link ActivatorModelEnum#THING_AP}
     * @param listener {@link IThingSmartActivatorListener}
     * @return {@link ActivatorBuilder}
     */
    private ActivatorBuilder initBuilder(String ssid, String password, String token, ActivatorModelEnum activatorModel,
                                        IThingSmartActivatorListener listener) {
        return new ActivatorBuilder()
                .setSsid(ssid)
                .setPassword(password)
                .setContext(mContext)
                .setActivatorModel(activatorModel)
                .setTimeOut(120)
                .setToken(token)
                .setListener(listener);
    }

    /**
     * 蓝牙配网
     * @param homeId homeId
     * @param uuid 设备uuid
     * @param parms 配网参数
     * @param bleConfigListener {@link IThingBleConfigListener}
     */
    public void startBleConfig(long homeId, String uuid, Map<String,Object> parms, IThingBleConfigListener bleConfigListener){
        ThingHomeSdk.getBleManager().startBleConfig(homeId, uuid, parms, bleConfigListener);
    }

    /**
     * 双模配网
     * @param bean MultiModeActivatorBean
     * @param listener IMultiModeActivatorListener
     */
    public void startBleConfig(MultiModeActivatorBean bean, IMultiModeActivatorListener listener){
        // A new multi-mode activator is created for each call and nothing keeps a reference to it,
        // so the presenter cancels afterwards through stopBleConfig with the device uuid.
        ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(bean,listener);

    }

    /**
     * 单蓝牙配网
     * @param bean BleActivatorBean
     * @param listener IBleActivatorListener
     */
    public void startActivator(BleActivatorBean bean, IBleActivatorListener listener){
        ThingHomeSdk.getActivator().newBleActivator().startActivator(bean,listener);
    }

    /**
     * 取消蓝牙配网
     */
    public void stopBleConfig(String uuid) {
        // Cancels by device uuid rather than through a held object, so callers must pass the same
        // uuid they started pairing with.
        ThingHomeSdk.getBleManager().stopBleConfig(uuid);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
