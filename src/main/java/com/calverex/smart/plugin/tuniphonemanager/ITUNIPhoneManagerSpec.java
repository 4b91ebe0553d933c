package com.calverex.smart.plugin.tuniphonemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.DeviceInfoResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.GetConnectedWifiParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemSetting;
import com.calverex.smart.plugin.tuniphonemanager.bean.UpdateVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiListResponse;

/**
 * tuniphonemanager
 */
public interface ITUNIPhoneManagerSpec {

    /**
     * 获取设备信息
     * @param successCallback
     * @param errorCallback
     */
    void getDeviceInfo(ITUNIChannelCallback<ThingPluginResult<DeviceInfoResponse>> successCallback,
                       ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 获取wifi列表
     * @param successCallback
     * @param errorCallback
     */
    void getWifiList(ITUNIChannelCallback<ThingPluginResult> successCallback,
                     ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 获取wifi列表推送消息
     * @param params
     */
    void onGetWifiList(WifiListResponse params);

    /**
     * 更新音量
     * @param params
     * @param successCallback
     * @param errorCallback
     */
    void updateVolume(UpdateVolumeParams params, ITUNIChannelCallback<ThingPluginResult> successCallback,
                      ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 获取当前音量
     * 暂不使用，建议使用getCurrentVolumeByMode
     * @param successCallback
     * @param errorCallback
     */
    @Deprecated
    void getCurrentVolume(ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> successCallback,
                          ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 根据音频模式获取音频
     * @param params
     * @param successCallback
     * @param errorCallback
     */
    void getCurrentVolumeByMode(CurrentVolumeParams params, ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> successCallback,
                          ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * get wifi connect status
     * @param params
     * @param successCallback
     * @param errorCallback
     */
    void getConnectedWifi(GetConnectedWifiParams params, ITUNIChannelCallback<ThingPluginResult<WifiInfo>> successCallback,
                          ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * jump to bluetooth
     * @param successCallback
     * @param errorCallback
     */
    void openSystemBluetoothSetting(ITUNIChannelCallback<ThingPluginResult> successCallback,
                                    ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * get system setting
     * @param successCallback
     * @param errorCallback
     */
    void getSystemSetting(ITUNIChannelCallback<ThingPluginResult<SystemSetting>> successCallback,
                                    ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 注册音量变化监听
     * @param successCallback
     * @param errorCallback
     */
    void registerSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> successCallback,
                                    ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 取消注册音量变化
     * @param successCallback
     * @param errorCallback
     */
    void unRegisterSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> successCallback,
                                      ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 系统音量发生变化推送消息
     * @param params
     */
    void onSystemVolumeChangeEvent(CurrentVolumeResponse params);

    /**
     * 获取系统信息
     * @param successCallback
     * @param errorCallback
     */
    void getSystemInfo(ITUNIChannelCallback<ThingPluginResult<SystemInfo>> successCallback,
                       ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 同步获取系统信息
     */
    ThingPluginResult getSystemInfoSync();

}
